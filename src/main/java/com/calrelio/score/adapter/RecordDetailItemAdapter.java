/*
 * Lists courses the user has watched, one row per OtherLearnCourseBean. Each row shows the
 * course's sort number, its resource title and a progress bar for the share of the course already
 * watched. Rows use the learning-item layout with its collect icon hidden.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.listener.OnItemClickCallback;
import com.calrelio.score.mvp.OtherLearnCourseBean;

import java.util.List;

/**
 * 用户观看的课程记录明细
 */
public class RecordDetailItemAdapter extends RecyclerView.Adapter<RecordDetailItemAdapter.ViewHolder> {

    private Context context;
    private List<OtherLearnCourseBean> mEduList;
    private OnItemClickCallback onItemClickCallback;
    /**
     * A scratch value that is written and read within a single onBindViewHolder call, so it
     * carries nothing from one row to the next.
     */
    private int progress;

    public RecordDetailItemAdapter(Context context, List<OtherLearnCourseBean> items, OnItemClickCallback callback) {
        this.context = context;
        mEduList = items;
        this.onItemClickCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_main_learn_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final OtherLearnCourseBean eduBean = mEduList.get(position);
        // Concatenating with an empty string makes a String, so setText shows the number itself
        // rather than treating an int as a string resource id.
        holder.tv_catalog_number.setText(eduBean.getSort_order() + "");
        holder.tv_catalog_name.setText(eduBean.getCourse_resource_title());
        // Hidden on every bind, so no recycled row ever shows the icon.
        holder.img_catalog_collect_status.setVisibility(View.GONE);

        // A zero total length would divide by zero, so such rows show 0 progress.
        if (eduBean.getWatch_time() == 0) {
            progress = 0;
        } else {
            // Multiplying by 100f first keeps the division in float, and the cast then truncates.
            // For example, 45 of 60 watched gives 4500 / 60 = 75, and 1 of 3 gives 33.3, which
            // shows as 33.
            progress = (int) ((eduBean.getWatched_time() * 100f) / eduBean.getWatch_time());
        }
        // ProgressBar clamps a value above its maximum, so watched time beyond the total shows as
        // a full bar.
        holder.pb_catalog_learn.setProgress(progress);
    }

    @Override
    public int getItemCount() {
        return mEduList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_catalog_learn_status;
        public final TextView tv_catalog_number;
        public final TextView tv_catalog_name;
        public final ImageView img_catalog_collect_status;
        public final ProgressBar pb_catalog_learn;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_catalog_collect_status = view.findViewById(R.id.img_catalog_collect_status);
            tv_catalog_number = view.findViewById(R.id.tv_catalog_number);
            tv_catalog_name = view.findViewById(R.id.tv_catalog_name);
            tv_catalog_learn_status = view.findViewById(R.id.tv_catalog_learn_status);
            pb_catalog_learn = view.findViewById(R.id.pb_catalog_learn);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
