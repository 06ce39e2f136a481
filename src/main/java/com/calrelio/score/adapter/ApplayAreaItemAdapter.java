/*
 * Shows one Province name per row and reports a tap on the name to the callback given at
 * construction, passing the row position and that Province. The row text color is set once when
 * the holder is created, since it does not depend on the item.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.listener.OnCustomClickListener;
import com.calrelio.score.mvp.Province;

import java.util.List;

public class ApplayAreaItemAdapter  extends RecyclerView.Adapter<ApplayAreaItemAdapter.ViewHolder> {

    private List<Province> mExamCourselist;
    private Context context;

    /**
     * May be null, in which case taps on a row do nothing.
     */
    private OnCustomClickListener.OnItemClickCallback mListener;
    /**
     * 构造函数
     * @param context
     */
    public ApplayAreaItemAdapter(Context context, List<Province> list,OnCustomClickListener.OnItemClickCallback itemOnClick) {
        this.context = context;
        this.mExamCourselist = list;
        this.mListener=itemOnClick;
    }

    /**
     * 构建RecycleView Item , return layout
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ApplayAreaItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate (R.layout.inflate_regulator_list_item, parent, false);
        return new ApplayAreaItemAdapter.ViewHolder(view);
    }

    /**
     * 绑定布局内的数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final ApplayAreaItemAdapter.ViewHolder holder, final int position) {

        final Province province = mExamCourselist.get(position);
        holder.tv_regulator_item.setText(province.getName());
        // Each bind replaces the previous listener, so the position and Province reported are the
        // ones captured at the latest bind of this holder.
        holder.tv_regulator_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.onItemClick(position,province);
                }
            }
        });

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
        public final TextView tv_regulator_item;

        public ViewHolder(View view) {
            super(view);
            mView=view;
            tv_regulator_item = view.findViewById(R.id.tv_regulator_item);
            // The holder is an inner class, so it can read the adapter's context to resolve the
            // color.
            tv_regulator_item.setTextColor(context.getResources().getColor(R.color.black_23));
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
