/*
 * Renders a chat-style list in which each entry is a single String whose first character picks the
 * side. Strings starting with "R" go to the right, as an image when they contain ".png" or ".jpg"
 * and as text otherwise. Every other string goes to the left as text, except the exact string
 * "LkftLoading", which shows an animated GIF instead. Because holders are recycled, each bind sets
 * the visibility of every view it uses rather than relying on the layout defaults.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calrelio.score.R;
import com.calrelio.score.listener.OnCustomClickListener;
import com.calrelio.score.utils.GlideUtils;
import com.calrelio.score.utils.Logger;

import java.util.List;

public class AIMsgListAdapter  extends RecyclerView.Adapter<AIMsgListAdapter.ViewHolder> {

    /**
     * Kept as the caller's list reference, so the caller's later changes to it are what
     * getItemCount and binding read; each entry is a one-character side marker followed by its
     * payload.
     */
    private List<String> mExamCourselist;
    private Context context;
    private OnCustomClickListener.OnItemClickCallback mListener;

    /**
     * 构造函数
     * @param context
     */
    public AIMsgListAdapter(Context context, List<String> list) {
        this.context = context;
        this.mExamCourselist = list;
    }

    /**
     * 构建RecycleView Item , return layout
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate (R.layout.inflate_ai_msg_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 绑定布局内的数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Hidden first because a recycled holder may have shown the loading GIF before, and only
        // the loading branch turns it back on.
        holder.img_stu_loading.setVisibility(View.GONE);

        String s = mExamCourselist.get(position);

        // An empty string has no first character, so substring(0,1) throws here; the check is
        // case-sensitive, so "r..." falls to the left branch.
        if(s.substring(0,1).equals("R")){//右边
            Logger.e(position+"|pos:" + s);
            holder.tv_left.setVisibility(View.GONE);
            // The extensions are matched anywhere in the string, not only at its end, so
            // "Rphoto.jpg" is loaded as the image path "photo.jpg".
            if(s.indexOf(".png")==-1&&s.indexOf(".jpg")==-1){
                holder.img_stu_img.setVisibility(View.GONE);
                holder.tv_right.setVisibility(View.VISIBLE);
                // Drops the marker, so "Rhello" shows "hello".
                holder.tv_right.setText(s.substring(1));
            }else{
                Logger.e(position+"|png:" + s);
                GlideUtils.normalLoad(context,s.substring(1),R.drawable.icon_subject_default,holder.img_stu_img);
                holder.img_stu_img.setVisibility(View.VISIBLE);
                holder.tv_right.setVisibility(View.GONE);
            }
        }else{//左边
            // Matched on the whole string before the text path, so this exact value never reaches
            // the left text view.
            if(s.equals("LkftLoading")){
                holder.img_stu_loading.setVisibility(View.VISIBLE);
                holder.tv_left.setVisibility(View.GONE);
                holder.tv_right.setVisibility(View.GONE);
                holder.img_stu_img.setVisibility(View.GONE);

                Glide.with(context)
                        .asGif()
                        .load(R.drawable.icon_msg_ai_loading)
                        .into(holder.img_stu_loading);
                // Returns early so the left-text binding below does not overwrite the visibilities
                // just set.
                return;
            }
            Logger.e(position+"|pos-:" + s);

            holder.tv_left.setVisibility(View.VISIBLE);
            holder.img_stu_img.setVisibility(View.GONE);
            // Drops the first character whatever it is, so "Lhi" shows "hi" and a one-character
            // string shows empty text.
            holder.tv_left.setText(s.substring(1));
            holder.tv_right.setVisibility(View.GONE);
        }
    }

    /**
     * 根据课程设置列表长度
     * @return
     */
    @Override
    public int getItemCount() {
        return mExamCourselist.size();
    }


    /**
     * 自定义实现Holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_left;
        public final TextView tv_right;
        public final ImageView img_stu_loading;
        public final ImageView img_stu_img;


        /**
         * Looks up the four child views once per inflated row, so binding only reads the cached
         * references.
         */
        public ViewHolder(View view) {
            super(view);
            mView=view;
            tv_left = view.findViewById(R.id.tv_left);
            tv_right = view.findViewById(R.id.tv_right);
            img_stu_loading = view.findViewById(R.id.img_stu_loading);
            img_stu_img = view.findViewById(R.id.img_stu_img);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
