/*
 * Lists success stories: a rounded photo loaded through GlideUtils.round8Load, the person's name,
 * grade, school and score1, plus a caption whose wording depends on grade1. Row taps send the
 * position to an optional callback.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.listener.OnItemClickCallback;
import com.calrelio.score.mvp.HappyBean;
import com.calrelio.score.utils.GlideUtils;

import java.util.List;

public class HappyItemAdapter extends RecyclerView.Adapter<HappyItemAdapter.ViewHolder> {
    private List<HappyBean> mExamCourselist;
    private Context context;
    private OnItemClickCallback mListener;

    public HappyItemAdapter(Context context, List<HappyBean> mExamCourselist, OnItemClickCallback mListener) {
        this.context = context;
        this.mExamCourselist = mExamCourselist;
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_happy_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final HappyBean bean = mExamCourselist.get(position);
        GlideUtils.round8Load(context, bean.getPic(), R.drawable.icon_subject_default, holder.img_happy_item_header);
        holder.tv_happy_item_name.setText(bean.getName());
        holder.tv_happy_item_grade.setText(bean.getGrade());
        // Only the exact string "0" picks the first caption; any other value, null included, picks
        // the second, because the constant sits on the left of equals.
        if ("0".equals(bean.getGrade1())){
            holder.textView54.setText("中考进步分数");
        }else {
            holder.textView54.setText("高考进步分数");
        }
        // The score shown is score1, set as given, while grade1 only chooses the caption above.
        holder.tv_happy_item_score.setText(bean.getScore1());
        holder.tv_happy_item_school.setText(bean.getSchool());

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mExamCourselist.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_happy_item_header;
        public final TextView tv_happy_item_name;
        public final TextView tv_happy_item_grade;
        public final TextView tv_happy_item_score;
        public final TextView tv_happy_item_school;
        /**
         * Caption view, set on each binding from grade1.
         */
        public final TextView textView54;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_happy_item_header = view.findViewById(R.id.img_happy_item_header);
            tv_happy_item_name = view.findViewById(R.id.tv_happy_item_name);
            tv_happy_item_grade = view.findViewById(R.id.tv_happy_item_grade);
            tv_happy_item_score = view.findViewById(R.id.tv_happy_item_score);
            tv_happy_item_school = view.findViewById(R.id.tv_happy_item_school);
            textView54 = view.findViewById(R.id.textView54);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
