/*
 * Lists the child tags under one expanded schedule group, numbering each from 1. A tap reports
 * both the parent group index and the child position. ScheduleItemAdapter builds a fresh instance
 * each time it binds an open row, handing in that row's position as the group.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.listener.OnItemClickCallback;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.ScheduleData;

import java.util.List;

/**
 * 日或者周课程安排子标签
 */
public class ScheduleChildItemAdapter extends RecyclerView.Adapter<ScheduleChildItemAdapter.ViewHolder> {

    private Context context;
    private List<ScheduleData> mEduList;
    /**
     * Typed as OnItemClickCallback but set from an OnItemSubClick argument, so the three-argument
     * onItemClick below is reached through this field type.
     */
    private OnItemClickCallback onItemClickCallback;
    //父容器下标
    private int group;


    public ScheduleChildItemAdapter(Context context, int group, List<ScheduleData> items, OnItemSubClick callback) {
        this.context = context;
        mEduList = items;
        this.group = group;
        this.onItemClickCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_child_tag_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ScheduleData tagData = mEduList.get(position);

        // The number is 1-based. For example, position 0 with tag A shows as 1.A, and position 4
        // shows as 5. followed by its tag.
        holder.tv_child_tag_name.setText((position + 1) + "." + tagData.getTag());

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickCallback) {

                    // Passes null as the third argument, so the receiver learns only the group
                    // index and the child index, both taken as they were when the row was bound.
                    onItemClickCallback.onItemClick(group, position, null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEduList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_child_tag_name;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_child_tag_name = view.findViewById(R.id.tv_child_tag_name);

        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }

    }
}
