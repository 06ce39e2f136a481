/*
 * Renders selectable grade chips, each showing the bean's name. When isChecked is true the chip
 * gets the green-tinted background and text; otherwise it gets a gray background and black text.
 * Taps on the chip report the position to an optional listener. Checked state lives in the beans,
 * so the listener's owner must change them and rebind.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.GradeTypeBean;

import java.util.List;

public class GradeTypeItemAdapter extends RecyclerView.Adapter<GradeTypeItemAdapter.ViewHolder> {
    private List<GradeTypeBean> mExamCourselist;
    private Context context;
    private OnItemSubClick mListener;

    public GradeTypeItemAdapter(Context context, List<GradeTypeBean> mExamCourselist, OnItemSubClick mListener) {
        this.context = context;
        this.mExamCourselist = mExamCourselist;
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_grade_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final GradeTypeBean bean = mExamCourselist.get(position);
        holder.tv_grade_item.setText(bean.getName());
        // Both branches set the background and the text color, so a recycled row never keeps the
        // state of the chip it showed before.
        if (bean.isChecked()) {
            holder.tv_grade_item.setBackgroundResource(R.drawable.shape_rec_greeneaff_corner10);
            holder.tv_grade_item.setTextColor(Color.parseColor("#3AAD6A"));
        } else {
            holder.tv_grade_item.setBackgroundResource(R.drawable.shape_rec_grayf5f5_corner10);
            holder.tv_grade_item.setTextColor(Color.parseColor("#000000"));
        }
        // The listener sits on the text view rather than mView, so only taps on the chip itself
        // count.
        holder.tv_grade_item.setOnClickListener(new View.OnClickListener() {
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
        public final TextView tv_grade_item;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_grade_item = view.findViewById(R.id.tv_grade_item);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
