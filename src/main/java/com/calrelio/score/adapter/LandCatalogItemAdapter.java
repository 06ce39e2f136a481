/*
 * Shows a play catalog as a list in which each row displays an entry's tag, plus a play marker
 * that appears only on the row whose index equals the stored play position. The caller supplies
 * the list and a click callback. onCreateViewHolder inflates a row and caches its child views in
 * ViewHolder, and onBindViewHolder fills those views and wires the click. The list is kept by
 * reference, so the item count and the row contents follow whatever the caller's list holds when
 * rows are bound.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.listener.OnItemClickCallback;
import com.calrelio.score.mvp.ScheduleData;

import java.util.List;

public class LandCatalogItemAdapter extends RecyclerView.Adapter<LandCatalogItemAdapter.ViewHolder> {

    private Context context;
    private List<ScheduleData> mEduList;
    /**
     * Index of the row that carries the play marker; compared with each row's position during
     * binding.
     */
    private int playPos;
    private int progress;
    private OnItemClickCallback onItemClickCallback;

    public LandCatalogItemAdapter(Context context, List<ScheduleData> mEduList, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = mEduList;
        this.onItemClickCallback = onItemClickCallback;
    }

    /**
     * Only records the index and redraws nothing, so rows show the new marker when they are next
     * bound, for example after the caller notifies the adapter. Until this is first called,
     * playPos is 0, so the first row carries the marker.
     */
    public void updateCurPlayPos(int position) {
        this.playPos = position;
    }

    @NonNull
    @Override
    public LandCatalogItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_land_catalog_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LandCatalogItemAdapter.ViewHolder holder, int position) {
        ScheduleData mData = mEduList.get(position);
        holder.tv_child_play_name.setText(mData.getTag());
        // Both branches set the visibility because a recycled holder keeps the state left by its
        // previous row.
        if (playPos == position) {
            holder.img_child_tag_play.setVisibility(View.VISIBLE);
        } else {
            holder.img_child_tag_play.setVisibility(View.GONE);
        }
        // The listener captures the position at bind time and passes that index to the callback.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        /**
         * Looks up the child views once per inflated row so that later binds reuse them without
         * searching the view tree again.
         */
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
