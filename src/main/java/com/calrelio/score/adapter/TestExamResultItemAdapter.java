/*
 * Shows exam question numbers as badges: red for questions answered wrong, green for the rest.
 * With isOnlyShowWrong(true), non-wrong badges are hidden but keep their list positions, so item
 * count and click positions always match the full list. A tap reports the position to the
 * callback, if one was given.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.listener.OnItemClickCallback;
import com.calrelio.score.mvp.ExamSubjectBean;

import java.util.List;

public class TestExamResultItemAdapter extends RecyclerView.Adapter<TestExamResultItemAdapter.ViewHolder> {

    private Context context;
    private List<ExamSubjectBean> mEduList;
    /**
     * Wrong-only filter flag. It stays false until isOnlyShowWrong sets it.
     */
    private boolean isShow;

    private OnItemClickCallback onItemClickCallback;


    public TestExamResultItemAdapter(Context context, List<ExamSubjectBean> eduList, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = eduList;
        this.onItemClickCallback = onItemClickCallback;
    }

    /**
     * Does not notify the adapter, so the filter applies as rows are next bound.
     */
    public void isOnlyShowWrong(boolean isShow){
        this.isShow = isShow;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_exam_result_item, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        ExamSubjectBean examSubjectBean = mEduList.get(position);
        // Concatenating with an empty string produces a String. A numeric question number is
        // therefore shown as text and not taken as a resource id.
        viewHolder.tv_exam_result_number.setText(examSubjectBean.getQuestionNo() + "");
        // Hidden rows are set GONE rather than removed, so getItemCount still counts them.
        if (isShow) {
            if (examSubjectBean.isWrong()) {
                viewHolder.tv_exam_result_number.setVisibility(View.VISIBLE);
                viewHolder.tv_exam_result_number.setBackgroundResource(R.drawable.shape_rec_redf92a_corner6);
                viewHolder.tv_exam_result_number.setTextColor(Color.parseColor("#F92A34"));
            } else {
                viewHolder.tv_exam_result_number.setVisibility(View.GONE);

            }

        } else {
            // Visibility is reset here because a recycled holder may have been hidden while the
            // filter was on.
            viewHolder.tv_exam_result_number.setVisibility(View.VISIBLE);
            if (examSubjectBean.isWrong()) {
                viewHolder.tv_exam_result_number.setBackgroundResource(R.drawable.shape_rec_redf92a_corner6);
                viewHolder.tv_exam_result_number.setTextColor(Color.parseColor("#F92A34"));
            } else {
                viewHolder.tv_exam_result_number.setBackgroundResource(R.drawable.shape_rec_green18ad_corner6);
                viewHolder.tv_exam_result_number.setTextColor(Color.parseColor("#3AAD6A"));

            }
        }

        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickCallback != null){
                    // Passes the position captured when the row was bound.
                    onItemClickCallback.onItemClick(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mEduList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_exam_result_number;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_exam_result_number = view.findViewById(R.id.tv_exam_result_number);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
