/*
 * Lists learned course entries, each row showing a sort order, a name, a favourite icon, a
 * learning-status label and a progress bar. onBindViewHolder derives a watch percentage from the
 * entry's watched and total times and uses it for both the bar and the in-progress label. It wires
 * two click targets to the same callback: the row calls the single-argument onItemClick, and the
 * favourite icon calls the two-argument form with null first. setShow stores a flag and rebinds
 * every visible row.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.listener.OnItemClickCallback;
import com.calrelio.score.mvp.CourseLearnedDetailBean;

import java.util.List;

public class MainLearnItemAdapter extends RecyclerView.Adapter<MainLearnItemAdapter.ViewHolder> {

    private Context context;
    private List<CourseLearnedDetailBean> mEduList;
    private OnItemClickCallback onItemClickCallback;
    /**
     * Scratch value that is recomputed on each bind and carries nothing from one row to the next.
     */
    private int progress;
    private boolean isShow;

    public MainLearnItemAdapter(Context context, List<CourseLearnedDetailBean> mEduList, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = mEduList;
        this.onItemClickCallback = onItemClickCallback;
    }

    /**
     * notifyDataSetChanged makes all visible rows rebind so they reflect the new flag.
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainLearnItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_main_learn_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainLearnItemAdapter.ViewHolder holder, int position) {
        CourseLearnedDetailBean mData = mEduList.get(position);
        holder.tv_catalog_number.setText(mData.getSort_order());
        holder.tv_catalog_name.setText(mData.getName());
        // A favourite value of 0 shows the empty icon, and any other value shows the filled one.
        if (mData.getIsfave() == 0){
            holder.img_catalog_collect_status.setImageResource(R.drawable.icon_collect_status_no);
        } else {
            holder.img_catalog_collect_status.setImageResource(R.drawable.icon_collect_status_yes);
        }
        // Checking for a zero total avoids dividing by zero, so such entries show 0%.
        if (0 == mData.getCourse_resource_total_time()) {
            progress = 0;
        } else {
            // Multiplying by 100f makes the division floating point, and the cast then truncates.
            // For example, 45 watched out of 120 total gives 4500 / 120 = 37.5, which shows as 37.
            progress = (int) (mData.getCourse_resource_watch_time() * 100f / mData.getCourse_resource_total_time());
        }
        // Status 0 shows "not studied", 1 shows "finished", and 2 shows "studied" followed by the
        // percentage, for example "已学习37%".
        if (0 == mData.getCourse_resource_status()) {
            holder.tv_catalog_learn_status.setText("未学习");
        } else if (1 == mData.getCourse_resource_status()) {
            holder.tv_catalog_learn_status.setText("已学完");
        } else if (2 == mData.getCourse_resource_status()) {
            holder.tv_catalog_learn_status.setText("已学习" + progress + "%");
        }
        // The bar receives the computed percentage whatever the status label says.
        holder.pb_catalog_learn.setProgress(progress);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickCallback.onItemClick(position);
            }
        });
        // A separate listener on the icon means a tap there reaches the two-argument callback
        // instead of the row's click.
        holder.img_catalog_collect_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickCallback.onItemClick(null,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEduList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final ImageView img_catalog_collect_status;
        public final TextView tv_catalog_number;
        public final TextView tv_catalog_name;
        public final TextView tv_catalog_learn_status;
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
