/*
 * Binds MyOrderBean orders into cards in a RecyclerView. Each card shows the course image (loaded
 * through GlideUtils.roundLoad), the labeled order id and creation time, the course name, the
 * brief and the money. A status label and its color are picked from the pay status code. Clicking
 * a card passes its bound position to the callback.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.listener.OnItemClickCallback;
import com.calrelio.score.mvp.MyOrderBean;
import com.calrelio.score.utils.GlideUtils;
import com.calrelio.score.utils.Utility;

import java.util.List;

public class OrderListItemAdapter extends RecyclerView.Adapter<OrderListItemAdapter.ViewHolder> {

    private Context context;
    private List<MyOrderBean> mEduList;
    private OnItemClickCallback onItemClickCallback;

    public OrderListItemAdapter(Context context, List<MyOrderBean> mEduList, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = mEduList;
        this.onItemClickCallback = onItemClickCallback;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.inflate_order_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        MyOrderBean bean = mEduList.get(position);

        // Loads the course picture into the image view through the rounded loader, passing
        // icon_subject_default as the default drawable.
        GlideUtils.roundLoad(context, bean.getCourse_pic(), R.drawable.icon_subject_default, holder.img_order_course_bg);

        // The order id and the formatted creation time follow fixed Chinese label prefixes; the
        // creation time goes through Utility.String2AllDate.
        holder.tv_order_id.setText("订单编号：" + bean.getOrderid());
        holder.tv_order_course_name.setText(bean.getCourse_name());
        holder.tv_order_sub_title.setText(bean.getCourse_brief());
        // The money string is shown as the bean returns it, with no formatting here.
        holder.tv_order_course_price.setText(bean.getMoney());
        holder.tv_order_pay_time.setText("创建时间：" + Utility.String2AllDate(bean.getAdd_time()));

        // Codes 0, 1 and 2 each set both a label and a color, and 1 and 2 share the same color.
        // Any other code changes neither the label nor the color.
        if (bean.getPay_status() == 0) {
            holder.tv_order_status.setText("待支付");
            holder.tv_order_status.setTextColor(Color.parseColor("#EB010B"));
        } else if (bean.getPay_status() == 1) {
            holder.tv_order_status.setText("已支付");
            holder.tv_order_status.setTextColor(Color.parseColor("#2ACFB7"));
        } else if (bean.getPay_status() == 2) {
            holder.tv_order_status.setText("已完成");
            holder.tv_order_status.setTextColor(Color.parseColor("#2ACFB7"));
        }

        // The listener is set on the whole card and reports the position captured at bind time.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickCallback.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count is taken from the list passed to the constructor, which is held by reference.
        return mEduList.size();
    }

    /**
     * Holds the card's views, each looked up once by id when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_order_course_bg;
        public final TextView tv_order_id;
        public final TextView tv_order_status;
        public final TextView tv_order_course_name;
        public final TextView tv_order_sub_title;
        public final TextView tv_order_course_price;
        public final TextView tv_order_pay_now;
        public final TextView tv_order_pay_time;
        public final View view6;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_order_course_bg = view.findViewById(R.id.img_order_course_bg);
            tv_order_id = view.findViewById(R.id.tv_order_id);
            tv_order_status = view.findViewById(R.id.tv_order_status);
            tv_order_course_name = view.findViewById(R.id.tv_order_course_name);
            tv_order_sub_title = view.findViewById(R.id.tv_order_sub_title);
            tv_order_course_price = view.findViewById(R.id.tv_order_course_price);
            tv_order_pay_now = view.findViewById(R.id.tv_order_pay_now);
            tv_order_pay_time = view.findViewById(R.id.tv_order_pay_time);
            view6 = view.findViewById(R.id.view6);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
