/*
 * Shows a numbered catalog of ScheduleData tags, each with a play-state icon. The row whose index
 * equals playPos is marked as playing and every other row as not playing. The owner moves the
 * marker with updateCurPlayPos, and taps report the row position to the callback.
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
import com.calrelio.score.mvp.ScheduleData;

import java.util.List;

/**
 * 标签目录
 */
public class ScheduleTagCatalogItemAdapter extends RecyclerView.Adapter<ScheduleTagCatalogItemAdapter.ViewHolder> {

    private Context context;
    private List<ScheduleData> mEduList;
    private OnItemClickCallback onItemClickCallback;
    private int progress;
    //当前播放录的位置
    private int playPos;
    public ScheduleTagCatalogItemAdapter(Context context, List<ScheduleData> items, OnItemClickCallback callback) {
        this.context = context;
        mEduList = items;
        this.onItemClickCallback = callback;
    }

    /**
     * Only stores the index. Rows redraw their icons the next time they are bound, for example
     * after the owner calls a notify method.
     */
    public void updateCurPlayPos(int playPos){
        this.playPos = playPos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_tag_catalog_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ScheduleData eduBean = mEduList.get(position);
        // Numbering is 1-based and uses the list separator, so position 2 shows as 3、 followed by
        // the tag.
        holder.tv_child_play_name.setText((position + 1) + "、" + eduBean.getTag() + "");

        // An icon is set in both branches, so a recycled row drops any stale playing mark.
        if(playPos==position){
            holder.img_child_tag_play.setImageResource(R.drawable.icon_play_status_playing);
        }else{
            holder.img_child_tag_play.setImageResource(R.drawable.icon_play_status_no);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is called without a null check, so a non-null callback must be
                // passed to the constructor for taps to work.
                onItemClickCallback.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEduList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_child_tag_play;
        public final TextView tv_child_play_name;
        public final TextView tv_child_play_time;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_child_tag_play = view.findViewById(R.id.img_child_tag_play);
            tv_child_play_name = view.findViewById(R.id.tv_child_play_name);
            tv_child_play_time = view.findViewById(R.id.tv_child_play_time);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
