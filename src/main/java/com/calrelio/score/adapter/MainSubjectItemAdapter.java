/*
 * Lists course subjects, each with a rounded cover, a name, a brief, a count or progress badge, a
 * lock or face icon and an optional checkbox. The type given to the four-argument constructor
 * picks which bean fields fill the name and badge and how the badge is styled. The three-argument
 * constructor leaves type at 0, which takes the final branch. setShow toggles the checkboxes on
 * all visible rows, and setGroupPos records the outer group index so that taps report both the
 * group and the row.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.listener.OnItemClickCallback;
import com.calrelio.score.mvp.CourseSubjectBean;
import com.calrelio.score.utils.GlideUtils;

import java.util.List;

public class MainSubjectItemAdapter extends RecyclerView.Adapter<MainSubjectItemAdapter.ViewHolder> {

    private Context context;
    private OnItemClickCallback onItemClickCallback;
    private List<CourseSubjectBean> mEduList;
    /**
     * Values 1, 2 and 3 each select their own branch in onBindViewHolder, and any other value,
     * including the default 0, uses the last branch.
     */
    private int type;
    private boolean isAll;
    private boolean isShow;
    /**
     * Passed as the first argument of every tap callback; it stays 0 unless setGroupPos is called.
     */
    private int groupPos;

    public MainSubjectItemAdapter(Context context, List<CourseSubjectBean> mEduList, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = mEduList;
        this.onItemClickCallback = onItemClickCallback;
    }

    public MainSubjectItemAdapter(Context context, int type, List<CourseSubjectBean> mEduList, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = mEduList;
        this.type = type;
        this.onItemClickCallback = onItemClickCallback;
    }

    public void setGroupPos(int groupPos) {
        this.groupPos = groupPos;
    }

    /**
     * Rebinds every visible row so that all checkboxes appear or disappear at once.
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainSubjectItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_main_subject_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainSubjectItemAdapter.ViewHolder holder, int position) {
        CourseSubjectBean bean = mEduList.get(position);
        GlideUtils.roundLoad(context, bean.getPic_url(), R.drawable.icon_subject_default,holder.img_main_subject_bg);
        // Set before the branches so that every type shows the brief; types 2 and 3 set it again
        // with the same value.
        holder.tv_main_subject_type.setText(bean.getBrief());
        // Type 1 shows the face icon and the green badge with the resource title, whatever the
        // course status is.
        if (type == 1) {
            holder.tv_main_subect_name.setText(bean.getCourse_title());
            holder.img_main_if_face.setImageResource(R.drawable.icon_main_if_face);
            holder.tv_main_subject_count.setBackgroundResource(R.drawable.layer_green_green00c_rec);
            holder.tv_main_subject_count.setTextColor(context.getResources().getColor(R.color.green_34));
            holder.tv_main_subject_count.setText(bean.getCourse_resource_title());
        } else if (type == 2) {
            holder.tv_main_subect_name.setText(bean.getBrief_title());
            holder.tv_main_subject_type.setText(bean.getBrief());
            holder.tv_main_subject_count.setText("总课时" + bean.getCoursecount() +"节");
            holder.tv_main_subject_count.setBackgroundResource(R.drawable.shape_rec_grayc4_corner3);
            holder.tv_main_subject_count.setTextColor(context.getResources().getColor(R.color.gray_ad));
        } else if (type == 3) {
            // For type 3, an ismain of 0 takes the course name, and any other value takes the
            // brief title.
            if (bean.getIsmain() == 0) {
                holder.tv_main_subect_name.setText(bean.getCourse_name());
            } else {
                holder.tv_main_subect_name.setText(bean.getBrief_title());
            }
            holder.tv_main_subject_type.setText(bean.getBrief());
            // Course status 0 shows the lock icon and the gray badge with the lesson total. Any
            // other status shows the study text with the face icon and the green badge.
            if (bean.getCourse_status() == 0) {
                holder.tv_main_subject_count.setText("总课时" + bean.getCoursecount() +"节");
                holder.img_main_if_face.setImageResource(R.drawable.icon_main_if_lock);
                holder.tv_main_subject_count.setBackgroundResource(R.drawable.shape_rec_grayc4_corner3);
                holder.tv_main_subject_count.setTextColor(context.getResources().getColor(R.color.gray_ad));
            } else {
                holder.tv_main_subject_count.setText(bean.getCourse_study());
                holder.img_main_if_face.setImageResource(R.drawable.icon_main_if_face);
                holder.tv_main_subject_count.setBackgroundResource(R.drawable.layer_green_green00c_rec);
                holder.tv_main_subject_count.setTextColor(context.getResources().getColor(R.color.green_34));
            }
        } else {
            // The default branch always shows the study text; only the icon and the badge style
            // depend on the course status.
            holder.tv_main_subect_name.setText(bean.getBrief_title());
            holder.tv_main_subject_count.setText(bean.getCourse_study());
            if (bean.getCourse_status() == 0) {
                holder.img_main_if_face.setImageResource(R.drawable.icon_main_if_lock);
                holder.tv_main_subject_count.setBackgroundResource(R.drawable.shape_rec_grayc4_corner3);
                holder.tv_main_subject_count.setTextColor(context.getResources().getColor(R.color.gray_ad));
            } else {
                holder.img_main_if_face.setImageResource(R.drawable.icon_main_if_face);
                holder.tv_main_subject_count.setBackgroundResource(R.drawable.layer_green_green00c_rec);
                holder.tv_main_subject_count.setTextColor(context.getResources().getColor(R.color.green_34));
            }
        }
         // The checkbox is visible when either flag is on. Its checked state is copied from the
         // bean's checked_status on every bind, so a recycled row does not keep another item's
         // tick.
         if (isAll || isShow) {
             holder.check_collect_status.setVisibility(View.VISIBLE);
             if (bean.getChecked_status()) {
                 holder.check_collect_status.setChecked(true);
             } else {
                 holder.check_collect_status.setChecked(false);
             }
         } else {
             holder.check_collect_status.setVisibility(View.GONE);

         }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes groupPos, the bind-time position and null as the third argument.
                onItemClickCallback.onItemClick(groupPos,position,null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEduList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final ImageView img_main_subject_bg;
        public final TextView tv_main_subect_name;
        public final TextView tv_main_subject_type;
        public final TextView tv_main_subject_count;
        public final ImageView img_main_if_face;
        public final CheckBox check_collect_status;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_main_subject_bg = view.findViewById(R.id.img_main_subject_bg);
            tv_main_subect_name = view.findViewById(R.id.tv_main_subect_name);
            tv_main_subject_type = view.findViewById(R.id.tv_main_subject_type);
            tv_main_subject_count = view.findViewById(R.id.tv_main_subject_count);
            img_main_if_face = view.findViewById(R.id.img_main_if_face);
            check_collect_status = view.findViewById(R.id.check_collect_status);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
