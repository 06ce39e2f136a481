/*
 * Shows schedule groups as a two-level list. Each row displays a ScheduleData tag and, when that
 * item's isOpenTag is true, an inner RecyclerView of its getXtag children driven by
 * ScheduleChildItemAdapter. The same OnItemSubClick callback serves both levels. A tap on a group
 * row reports its position, and a tap on a child reports the group position plus the child
 * position through the child adapter.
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
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.ScheduleData;

import java.util.List;

/**
 * 课程安排显示适配器
 */
public class ScheduleItemAdapter extends RecyclerView.Adapter<ScheduleItemAdapter.ViewHolder> {

    private Context context;
    private List<ScheduleData> mEduList;
    private ScheduleChildItemAdapter scheduleChildItemAdapter;
    private int type;
    private OnItemSubClick onItemClickCallback;
    private List<ScheduleData> mChildList;
    private boolean openChildTag;//展开子标签 true-展开；false-收缩


    public ScheduleItemAdapter(Context context, List<ScheduleData> items, OnItemSubClick callback) {
        this.context = context;
        mEduList = items;
        this.onItemClickCallback = callback;
    }

    public void isOpenChildTag(boolean isOpen){
        this.openChildTag = isOpen;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_schedule_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ScheduleData eduBean = mEduList.get(position);
        holder.tv_main_schedule_title.setText(eduBean.getTag());

        // Expansion is read from each item, so opening or closing a group means changing that
        // item's flag and rebinding the row. The GONE branch leaves any earlier child adapter
        // attached but hidden.
        if(eduBean.isOpenTag()){
            holder.rv_child_tag.setVisibility(View.VISIBLE);
            // A new child adapter is built on every bind of an open row, with this row's position
            // as the group index its child clicks report.
            holder.rv_child_tag.setAdapter(new ScheduleChildItemAdapter(context, position, eduBean.getXtag(), onItemClickCallback));
        }else{
            holder.rv_child_tag.setVisibility(View.GONE);
        }

        // The whole row is the tap target. It reports the bind-time position and does so only when
        // a callback was given.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickCallback) {
                    onItemClickCallback.onItemClick(position);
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
        public final TextView tv_main_schedule_title;
        public final ImageView img_open_child_tag;
        public final RecyclerView rv_child_tag;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_main_schedule_title = view.findViewById(R.id.tv_main_schedule_title);
            img_open_child_tag = view.findViewById(R.id.img_open_child_tag);
            rv_child_tag = view.findViewById(R.id.rv_child_tag);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
