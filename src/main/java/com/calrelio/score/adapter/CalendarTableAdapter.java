/*
 * Lays out MyDateDays entries as tappable day cells. The text color depends on the check flag, and
 * the current day gets a green rounded background with white text that overrides that color. A tap
 * reports only the position to the OnItemSubClick listener, which can be null.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.bean.MyDateDays;
import com.calrelio.score.listener.OnItemSubClick;

import java.util.List;

public class CalendarTableAdapter  extends RecyclerView.Adapter<CalendarTableAdapter.ViewHolder> {
    private List<MyDateDays> mDayslist;
    private Context context;
    private OnItemSubClick mListener;

    /**
     * 构造函数
     * @param context
     */
    public CalendarTableAdapter(Context context, List<MyDateDays> list,OnItemSubClick listener) {
        this.context = context;
        this.mDayslist = list;
        this.mListener = listener;
    }

    /**
     * 构建RecycleView Item , return layout
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate (R.layout.inflate_calendar_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 绑定布局内的数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        MyDateDays day = mDayslist.get(position);

        holder.tv_item_calendar.setText(day.getNumber());


        // The color is set here first so that the current-day branch below can override it;
        // checked days are dark and the others are grey.
        if (day.isCheckFalg()){
            holder.tv_item_calendar.setTextColor(Color.parseColor("#232323"));
        }else{
            holder.tv_item_calendar.setTextColor(Color.parseColor("#ACB0AF"));
        }

        if (day.isCurrentDay()){
            holder.tv_item_calendar.setBackgroundResource(R.drawable.shape_rec_green01c4_corner4);
            // Overrides the color chosen above, so the current day is white whether or not it is
            // checked.
            holder.tv_item_calendar.setTextColor(Color.parseColor("#ffffff"));
        }else{
            // Resource id 0 clears the background, so a recycled cell that once held the current
            // day loses its highlight.
            holder.tv_item_calendar.setBackgroundResource(0);
        }

        holder.tv_item_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    // Only the position is passed, so the listener must look the day up in its own
                    // copy of the list.
                    mListener.onItemClick(position);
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

        return mDayslist.size();
    }


    /**
     * 自定义实现Holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_item_calendar;


        public ViewHolder(View view) {
            super(view);
            mView=view;
            tv_item_calendar = view.findViewById(R.id.tv_item_calendar);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
