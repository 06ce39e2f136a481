/*
 * Shows picked images in a grid, followed by an "add" tile while the count is below maxImgCount.
 * setData replaces the whole list and appends a placeholder item whose compress path is the string
 * "1". Binding treats that path as the add tile. Taps and delete taps report the item's compress
 * path and bound position to the listener.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.calrelio.score.R;
import com.calrelio.score.listener.UploadImageListener;
import com.calrelio.score.utils.GlideUtils;
import com.calrelio.score.utils.Utility;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.LinkedList;
import java.util.List;

public class UploadInfoImageAdapter extends RecyclerView.Adapter<UploadInfoImageAdapter.ViewHolder> {

    /**
     * Holds the picked items plus at most one trailing placeholder.
     */
    private List<LocalMedia> mValues = new LinkedList<>();
    private Context mContext;
    /**
     * Two columns with three 14 dp gutters. On a 1080 px screen where 14 dp is 42 px, this gives
     * (1080 − 126) / 2 = 477. The height uses the same formula, so tiles are square.
     */
    private final int mNewCourseWidth = (ScreenUtils.getScreenWidth() - Utility.dp2Px(14) * 3) / 2;
    private final int mNewCourseHeight = (ScreenUtils.getScreenWidth() - Utility.dp2Px(14) * 3) / 2;
    private UploadImageListener mListener;
     /**
      * The two-argument constructor leaves this at 0, so no add tile is ever appended.
      */
     private int maxImgCount;
    public UploadInfoImageAdapter(Context context,UploadImageListener listener) {
        mContext = context;
        mListener = listener;
    }
    public UploadInfoImageAdapter(Context context,UploadImageListener listener,int maxImgCount) {
        // Chains to the two-argument constructor so the context and listener are set in one place.
        this(context,listener);
        this.maxImgCount=maxImgCount;
    }

    public void setData(List<LocalMedia> list){
        // Clearing first makes repeated calls replace the list instead of adding to it.
        mValues.clear();
        mValues.addAll(list);
        // 未满上限时追加一个 "1" 占位项作为添加按钮
        if (getItemCount()<maxImgCount){
            LocalMedia placeholder=new LocalMedia();
            placeholder.setCompressed(true);
            placeholder.setCompressPath("1");
            mValues.add(placeholder);
        }
        notifyDataSetChanged();
    }


    public void clearData() {
    }

    public void initAddSymbol(List<String> list){
    }

    /**
     * Only refreshes the views; the given strings are not stored.
     */
    public void addMore(List<String> list) {
        if (null != list && list.size() > 0) {
            notifyDataSetChanged();
        }

    }


    @NonNull
    @Override
    public UploadInfoImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_upload_info_album, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UploadInfoImageAdapter.ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        //是压缩的地址
        String compressPath = holder.mItem.getCompressPath();
        // Comparing from the literal also handles a null path, which goes on to the image branch.
        if ("1".equals(compressPath)) {
            holder.iv_attach_fileType.setImageResource(R.drawable.icon_perfect_album_add);
            // INVISIBLE keeps the delete icon's space, so the add tile lines up with the image
            // tiles.
            holder.iv_attach_del.setVisibility(View.INVISIBLE);
        } else {
            GlideUtils.roundLocalLoad(mContext, compressPath, R.drawable.icon_subject_default, holder.iv_attach_fileType);
            holder.iv_attach_del.setVisibility(View.VISIBLE);
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the placeholder's "1" path when the add tile is tapped, so it
                // can tell the two cases apart.
                if (null != mListener)
                    mListener.onItemClick(compressPath, position);
            }
        });
        holder.iv_attach_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener)
                    mListener.onItemDelClick(compressPath, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 if mValues is null.
        return null == mValues ? 0 : mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final ImageView iv_attach_fileType;
        private final ImageView iv_attach_del;
        private LocalMedia mItem;

        private ViewHolder(View view) {
            super(view);
            mView = view;
            iv_attach_fileType = view.findViewById(R.id.iv_attach_fileType);
            iv_attach_del = view.findViewById(R.id.iv_attach_del);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
