/*
 * Shows consultation question types as selectable chips: each row's text comes from
 * ConsultTypeData.getType and its green or gray look from getSelected. A tap only hands the row
 * position to the OnItemSubClick listener. The adapter never writes the selected flags, so a new
 * choice shows only after the owner changes the data and the rows are rebound.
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
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.ConsultTypeData;

import java.util.List;

/**
 * 心理咨询问题类型
 */
public class PsychologyQuestionAdapter extends RecyclerView.Adapter<PsychologyQuestionAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so changes the owner makes to this list appear only after a
     * notify call rebinds the rows.
     */
    private List<ConsultTypeData> mQuestionlist;
    private OnItemSubClick mListener;

    public PsychologyQuestionAdapter(Context context, List<ConsultTypeData> items, OnItemSubClick mListener) {
        this.context = context;
        mQuestionlist = items;
        this.mListener= mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_psychology_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ConsultTypeData eduTag = mQuestionlist.get(position);

        holder.tv_item_question.setText(eduTag.getType());

        // Both branches set the background and the text color, so a recycled view never keeps the
        // previous row's selected or unselected look.
        if(eduTag.getSelected()){
            holder.tv_item_question.setBackgroundResource(R.drawable.shape_rec_green01c4_corner5);
            holder.tv_item_question.setTextColor(Color.parseColor("#ffffff"));
        }else{
            holder.tv_item_question.setBackgroundResource(R.drawable.shape_rec_grayf3f4_corner5);
            holder.tv_item_question.setTextColor(Color.parseColor("#666666"));
        }

        // The listener captures the position as it was at bind time. The null check matters
        // because the constructor accepts a null listener without complaint.
        holder.tv_item_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mListener) {
                    mListener.onItemClick(position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return mQuestionlist.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_item_question;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_item_question = view.findViewById(R.id.tv_item_question);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
