/*
 * Renders a run of daily sign-in records as small tiles. Unsigned days show a day label, and
 * signed days show a signed badge. The last tile becomes a scholarship badge when the owner has
 * flagged every day as signed through setAllDays. Today's date is read from todayStr, which each
 * ViewHolder construction refreshes. RecyclerView runs onCreateViewHolder before any bind, so the
 * value is set before it is read.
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
import com.calrelio.score.mvp.SignRecordBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 签到记录明细
 */
public class SignShowItemAdapter extends RecyclerView.Adapter<SignShowItemAdapter.ViewHolder> {

    private Context context;
    private List<SignRecordBean> mEduList;
    private OnItemClickCallback onItemClickCallback;

    /**
     * Today in yyyy-MM-dd form, shared by all rows. A record matches it only when getDate_time
     * uses the same pattern.
     */
    private String todayStr;
    private boolean isAllDays;

    public SignShowItemAdapter(Context context, List<SignRecordBean> items, OnItemClickCallback callback) {
        this.context = context;
        mEduList = items;
        this.onItemClickCallback = callback;
    }

    /**
     * Only the last record's look depends on this flag, and a change takes effect when that record
     * is next bound.
     */
    public void setAllDays(boolean flag) {
        this.isAllDays = flag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_sign_show_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SignRecordBean item = mEduList.get(position);

        //未签到
        if (item.getIssign() == 0) {
            // An unsigned day that matches today is labelled as today. Otherwise the day of the
            // month is taken after the last dash and parsed as an int, which drops a leading zero:
            // a date ending in -07 shows 7号. With no dash at all, lastIndexOf gives -1, so the
            // whole string is parsed.
            if (todayStr.equals(item.getDate_time())) {
                holder.tv_sign_state.setText("今日");
            } else {
                int date_time = Integer.parseInt(item.getDate_time().substring(item.getDate_time().lastIndexOf("-") + 1));
                holder.tv_sign_state.setText(date_time + "号");
            }

            holder.img_show_sign_state.setImageResource(R.drawable.icon_show_unsign);
            holder.tv_sign_state.setTextColor(context.getResources().getColor(R.color.black_23));
            holder.tv_sign_state.setBackgroundResource(R.drawable.shape_rec_grayf8f_corner6);
        } else {
            //已签到
            //当最后一个是签到，且全部天数都已签到，奖学金图标
            if (position == (mEduList.size() - 1) && isAllDays) {
                // The scholarship badge needs both the last position and isAllDays. With isAllDays
                // false, the last signed day looks like any other signed day.
                holder.img_show_sign_state.setImageResource(R.drawable.icon_sign_free);
                holder.tv_sign_state.setText("奖学金");
                holder.tv_sign_state.setTextColor(context.getResources().getColor(R.color.red_fe4));
                holder.tv_sign_state.setBackgroundResource(R.drawable.shape_rec_redfec_corner6);
            } else {
                holder.img_show_sign_state.setImageResource(R.drawable.icon_show_signed);
                holder.tv_sign_state.setText("已签");
                holder.tv_sign_state.setTextColor(context.getResources().getColor(R.color.orange_ff));
                holder.tv_sign_state.setBackgroundResource(R.drawable.shape_rec_orangefef_corner6);
            }
        }


        // The tap reports the bind-time position, and the callback is used without a null check.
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
        public final ImageView img_show_sign_state;
        public final TextView tv_sign_state;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_show_sign_state = view.findViewById(R.id.img_show_sign_state);
            tv_sign_state = view.findViewById(R.id.tv_sign_state);
            // Each new holder overwrites the adapter-wide todayStr with the current date,
            // formatted in the default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            todayStr = simpleDateFormat.format(new Date());
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
