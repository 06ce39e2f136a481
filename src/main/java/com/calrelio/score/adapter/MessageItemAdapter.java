/*
 * Shows a read-only list of MessageItemBean rows, each with its add time formatted through
 * Utility.String2AllDate and its content text. No click handling is attached to the rows.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.mvp.MessageItemBean;
import com.calrelio.score.utils.Utility;

import java.util.List;

public class MessageItemAdapter extends RecyclerView.Adapter<MessageItemAdapter.ViewHolder> {

    private Context context;
    private List<MessageItemBean> mEduList;
    private boolean isShow;

    public MessageItemAdapter(Context context, List<MessageItemBean> mEduList) {
        this.context = context;
        this.mEduList = mEduList;
    }

    /**
     * Stores the flag and calls notifyDataSetChanged, which makes RecyclerView rebind every
     * visible row.
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.inflate_message_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        MessageItemBean bean = mEduList.get(position);
        // The raw add_time from the bean is turned into display text by Utility.String2AllDate
        // before it is shown.
        holder.tv_msg_time.setText(Utility.String2AllDate(bean.getAdd_time()));
        holder.tv_msg_content.setText(bean.getContent());


    }

    @Override
    public int getItemCount() {
        // The row count follows the size of the list held by reference from the constructor.
        return mEduList.size();
    }

    /**
     * Caches the time and content views found once in the inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_msg_time;
        public final TextView tv_msg_content;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_msg_content = view.findViewById(R.id.tv_msg_content);
            tv_msg_time = view.findViewById(R.id.tv_msg_time);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
