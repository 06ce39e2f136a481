/*
 * Lists MyLearnCourseBean courses as rows in a RecyclerView. Each row shows a rounded course
 * picture, the brief title, the course name and a progress line derived from course_status.
 * Tapping a row passes its bound position to the callback.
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
import com.calrelio.score.mvp.MyLearnCourseBean;
import com.calrelio.score.utils.GlideUtils;

import java.util.List;

public class OtherRecordSubjectItemAdapter extends RecyclerView.Adapter<OtherRecordSubjectItemAdapter.ViewHolder> {

    private Context context;
    private List<MyLearnCourseBean> mEduList;
    private OnItemClickCallback onItemClickCallback;

    public OtherRecordSubjectItemAdapter(Context context, List<MyLearnCourseBean> mEduList, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = mEduList;
        this.onItemClickCallback = onItemClickCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.inflate_other_record_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        MyLearnCourseBean bean = mEduList.get(position);
        // Loads the course picture rounded into the header image, with icon_subject_default passed
        // as the default drawable.
        GlideUtils.roundLoad(context, bean.getPic_url(), R.drawable.icon_subject_default, holder.img_other_record_header);
        holder.tv_other_record_type.setText(bean.getBrief_title());
        holder.tv_other_record_name.setText(bean.getCoursename());
        // Status 0 shows "未学习". Status 1 shows "正在学习" joined directly to the current resource
        // title with no separator, so a title "Unit 3" follows the prefix immediately. Every other
        // value, including negatives, shows "已学习".
        if (bean.getCourse_status() == 0) {
            holder.tv_other_record_count.setText("未学习");
        } else if (bean.getCourse_status() == 1) {
            holder.tv_other_record_count.setText("正在学习" + bean.getCourse_resource_title());
        } else {
            holder.tv_other_record_count.setText("已学习");
        }


        // The whole row is clickable, and the position captured at bind time is what the callback
        // receives.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickCallback.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the list held by reference from the constructor.
        return mEduList.size();
    }

    /**
     * Caches the row's image and text views, each found once by id at creation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_other_record_header;
        public final TextView tv_other_record_name;
        public final TextView tv_other_record_type;
        public final TextView tv_other_record_count;
        public final TextView textView58;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_other_record_header = view.findViewById(R.id.img_other_record_header);
            tv_other_record_name = view.findViewById(R.id.tv_other_record_name);
            tv_other_record_type = view.findViewById(R.id.tv_other_record_type);
            tv_other_record_count = view.findViewById(R.id.tv_other_record_count);
            textView58 = view.findViewById(R.id.textView58);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
