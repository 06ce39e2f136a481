/*
 * Lists withdrawal records, each showing a circular avatar loaded through GlideUtils, a nickname
 * and an amount. The list passed in is used as is. It is read only in getItemCount and
 * onBindViewHolder, and rows have no click handling.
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
import com.calrelio.score.mvp.WithdrawCashBean;
import com.calrelio.score.utils.GlideUtils;

import java.util.List;

public class WithdrawCashAdapter extends RecyclerView.Adapter<WithdrawCashAdapter.ViewHolder> {

    private Context context;
    /**
     * The same list object given to the constructor. Changes to it show only after the adapter is
     * notified.
     */
    private List<WithdrawCashBean> mEduList;



    public WithdrawCashAdapter(Context context, List<WithdrawCashBean> eduList) {
        this.context = context;
        this.mEduList = eduList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_withdraw_cash, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            WithdrawCashBean bean = mEduList.get(position);
            // Crops the avatar to a circle, with the default subject icon as the fallback.
            GlideUtils.circleLoad(context, bean.getAvatar(), R.drawable.icon_subject_default, holder.img_withdraw_header);
            holder.tv_withdraw_name.setText(bean.getNickname());
            // The amount is passed to setText exactly as the bean returns it.
            holder.tv_withdraw_money.setText(bean.getMoney());
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return mEduList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_withdraw_header;
        public final TextView tv_withdraw_name;
        public final TextView tv_withdraw_money;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            // Looks up the three views once per holder, so binding does no view searches.
            img_withdraw_header = view.findViewById(R.id.img_withdraw_header);
            tv_withdraw_name = view.findViewById(R.id.tv_withdraw_name);
            tv_withdraw_money = view.findViewById(R.id.tv_withdraw_money);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
