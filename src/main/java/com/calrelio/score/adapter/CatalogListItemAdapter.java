/*
 * Displays course catalog entries with the name prefixed by its sort order, a favorite icon, a
 * play-status icon, a learning-status label and a watch-progress bar. A tap on the row calls
 * onItemClick(position), and a tap on the favorite icon calls onItemClick(null, position), so the
 * two overloads tell the taps apart. The status label and progress bar come from two steps, the
 * stored status first and then the playing flag, which can override it.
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
import com.calrelio.score.mvp.CourseCatalogBean;

import java.util.List;

public class CatalogListItemAdapter  extends RecyclerView.Adapter<CatalogListItemAdapter.ViewHolder> {
    private List<CourseCatalogBean> mEduList;
    private Context context;
    private OnItemClickCallback onItemClickCallback;
    /**
     * Shared across binds but written in every bind before it is read, so no value carries over
     * between rows.
     */
    private int progress;

    /**
     * 构造函数
     * @param context
     */
    public CatalogListItemAdapter(Context context, List<CourseCatalogBean> list,OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = list;
        this.onItemClickCallback = onItemClickCallback;
    }

    /**
     * 构建RecycleView Item , return layout
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate (R.layout.fragment_catalog_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 绑定布局内的数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CourseCatalogBean catalog = mEduList.get(position);
        // For example, sort order 3 and name "Intro" give "3、 Intro".
        holder.tv_play_catalog_name.setText(catalog.getSort_order()+"、 "+catalog.getName());

        // Only 0 counts as not favorited; any other value shows the favorited icon.
        if (catalog.getIsfave()==0){
            holder.img_play_catalog_collect.setImageResource(R.drawable.icon_collect_status_no);
        }else{
            holder.img_play_catalog_collect.setImageResource(R.drawable.icon_collect_status_yes);
        }

        // A zero total would divide by zero, so it maps to 0 %. The 100.0F makes this float math:
        // watch 45 of total 180 gives 25.0, cast to 25, where integer division would give 0. The
        // cast truncates, and nothing here caps values above 100.
        if (catalog.getCourse_resource_total_time()==0){
            progress=0;
        }else{
            progress =(int)(catalog.getCourse_resource_watch_time()*100.0F/catalog.getCourse_resource_total_time());
        }
        //学习状态
        if (catalog.getCourse_resource_status()==0&&catalog.isPlaying()==false){//未学习
            holder.tv_play_learn_status.setText("未学习");
            holder.pb_course_play.setVisibility(View.GONE);
            holder.tv_play_learn_status.setVisibility(View.GONE);
        }else if (catalog.getCourse_resource_status()==1){//已学习
            holder.tv_play_learn_status.setText("已学习");
            holder.pb_course_play.setVisibility(View.VISIBLE);
            holder.tv_play_learn_status.setVisibility(View.VISIBLE);
        }else if (catalog.getCourse_resource_status()==2){//正在学习
            holder.tv_play_learn_status.setText("正在学习");
            holder.pb_course_play.setVisibility(View.VISIBLE);
            holder.tv_play_learn_status.setVisibility(View.VISIBLE);
        }
        //正在学习
        if (catalog.isPlaying()){
            holder.tv_play_learn_status.setText("正在学习");
            holder.img_play_status.setImageResource(R.drawable.icon_play_status_playing);
            holder.pb_course_play.setVisibility(View.VISIBLE);
            holder.tv_play_learn_status.setVisibility(View.VISIBLE);
        }else {
            holder.img_play_status.setImageResource(R.drawable.icon_play_status_no);
        }

        // Set after the branches, even when the bar is hidden.
        holder.pb_course_play.setProgress(progress);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is not null-checked, so a null callback throws on tap.
                onItemClickCallback.onItemClick(position);
            }
        });

        holder.img_play_catalog_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null first argument selects the two-argument overload, which marks this as a
                // favorite-icon tap rather than a row tap.
                onItemClickCallback.onItemClick(null,position);
            }
        });
    }

    /**
     * 根据课程设置列表长度
     * @return
     */
    @Override
    public int getItemCount() {

        return mEduList.size();
    }


    /**
     * 自定义实现Holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_play_status;
        public final TextView tv_play_catalog_name;
        public final ImageView img_play_catalog_collect;
        public final TextView tv_play_learn_status;
        public final ProgressBar pb_course_play;

        public ViewHolder(View view) {
            super(view);
            mView=view;
            img_play_status = view.findViewById(R.id.img_play_status);
            tv_play_catalog_name = view.findViewById(R.id.tv_play_catalog_name);
            img_play_catalog_collect = view.findViewById(R.id.img_play_catalog_collect);
            tv_play_learn_status = view.findViewById(R.id.tv_play_learn_status);
            pb_course_play = view.findViewById(R.id.pb_course_play);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
