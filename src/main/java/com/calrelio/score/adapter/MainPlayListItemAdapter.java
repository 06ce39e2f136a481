/*
 * Shows a play list whose rows carry a sequence number, a title and a play or pause icon, with the
 * current item's number and title tinted. sorder chooses whether numbering counts up from 1 or
 * down from the list size. It only stores the flag, so rows already on screen change only when
 * they are bound again. A tap on a row reports its bound position to the callback, if one is set.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.listener.OnItemClickCallback;
import com.calrelio.score.mvp.PlayListBean;

import java.util.List;

public class MainPlayListItemAdapter extends RecyclerView.Adapter<MainPlayListItemAdapter.ViewHolder> {

    private Context context;
    private List<PlayListBean> mExamCourselist;
    private OnItemClickCallback onItemClickCallback;
    /**
     * False by default, so numbering counts up until sorder(true) is called.
     */
    private boolean isBigToSmall;

    public MainPlayListItemAdapter(Context context, List<PlayListBean> mExamCourselist,OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mExamCourselist = mExamCourselist;
        this.onItemClickCallback = onItemClickCallback;
    }

    public void sorder(boolean isBigToSmall){
        this.isBigToSmall = isBigToSmall;
    }

    @NonNull
    @Override
    public MainPlayListItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_play_list_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainPlayListItemAdapter.ViewHolder holder, int position) {
        PlayListBean bean = mExamCourselist.get(position);
        // Ascending numbering uses position + 1, and descending numbering uses size - position.
        // With 5 items, position 0 shows 1 or 5, and position 4 shows 5 or 1. Concatenating with
        // "" turns the int into text, because TextView.setText with a bare int treats it as a
        // resource id.
        if (!isBigToSmall) {
            holder.tv_play_item_sorder.setText("" + (position + 1));
        } else {
            holder.tv_play_item_sorder.setText("" + (mExamCourselist.size()- position));
        }
        // A null title is shown as the text "null".
        holder.tv_play_item_name.setText("" + bean.getTitle());
        // 2: playing (shows pause icon), 1: current but paused, otherwise not current
        if (bean.isPlay() == 2){
            holder.tv_play_item_sorder.setTextColor(Color.parseColor("#945229"));
            holder.tv_play_item_name.setTextColor(Color.parseColor("#945229"));
            holder.img_play_item_play.setImageResource(R.drawable.icon_play_list_pause);
        } else if (bean.isPlay() == 1){
            holder.tv_play_item_sorder.setTextColor(Color.parseColor("#945229"));
            holder.tv_play_item_name.setTextColor(Color.parseColor("#945229"));
            holder.img_play_item_play.setImageResource(R.drawable.icon_play_list_play);
        } else {
            holder.img_play_item_play.setImageResource(R.drawable.icon_play_list_play);
            holder.tv_play_item_sorder.setTextColor(Color.parseColor("#595959"));
            holder.tv_play_item_name.setTextColor(Color.parseColor("#595959"));
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback may be null here, and in that case a tap does nothing.
                if (onItemClickCallback != null) {
                    onItemClickCallback.onItemClick(position);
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
        public final ImageView img_play_item_play;
        public final TextView tv_play_item_sorder;
        public final TextView tv_play_item_name;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_play_item_play = view.findViewById(R.id.img_play_item_play);
            tv_play_item_sorder = view.findViewById(R.id.tv_play_item_sorder);
            tv_play_item_name = view.findViewById(R.id.tv_play_item_name);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
