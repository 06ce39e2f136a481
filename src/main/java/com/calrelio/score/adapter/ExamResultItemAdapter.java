/*
 * Draws the answer sheet after an exam: one cell per question number, styled by whether the
 * question was answered and whether the answer was right. isOnlyShowWrong switches to a mode where
 * only questions answered wrongly stay visible. The flag takes effect at the next binding, and
 * taps report the row position to an optional callback.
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
import com.calrelio.score.listener.OnItemClickCallback;
import com.calrelio.score.mvp.ExamSubjectBean;

import java.util.List;

public class ExamResultItemAdapter extends RecyclerView.Adapter<ExamResultItemAdapter.ViewHolder> {

    private List<ExamSubjectBean> mEduList;
    private Context context;
    private OnItemClickCallback onItemClickCallback;
    /**
     * When true, only questions answered wrongly are visible; the other rows are set to GONE but
     * are still counted by getItemCount.
     */
    private boolean isShow;

    public ExamResultItemAdapter(Context context, List<ExamSubjectBean> mEduList, OnItemClickCallback callback) {
        this.context = context;
        this.mEduList = mEduList;
        this.onItemClickCallback = callback;
    }

    public void isOnlyShowWrong(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_exam_result_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ExamSubjectBean bean = mEduList.get(position);
        // Concatenating with an empty string makes the value text, so setText never takes it as a
        // resource id.
        holder.tv_exam_result_number.setText("" + bean.getQuestionNo());
        if (isShow) {
            // Wrong means isanswer is 1 and isright is 0; that red style is used in both modes.
            if (bean.getIsanswer() == 1 && bean.getIsright() == 0) {
                holder.tv_exam_result_number.setVisibility(View.VISIBLE);
                holder.tv_exam_result_number.setBackgroundResource(R.drawable.shape_rec_redf92a_corner6);
                holder.tv_exam_result_number.setTextColor(Color.parseColor("#F92A34"));
            } else {
                holder.tv_exam_result_number.setVisibility(View.GONE);
            }
        } else {
            // Full mode always shows the cell and picks one of three styles. Example: isanswer 0
            // gives gray whatever isright holds, while isanswer 1 with any non-zero isright gives
            // green.
            holder.tv_exam_result_number.setVisibility(View.VISIBLE);
            if (bean.getIsanswer() == 1 && bean.getIsright() == 0) {
                holder.tv_exam_result_number.setBackgroundResource(R.drawable.shape_rec_redf92a_corner6);
                holder.tv_exam_result_number.setTextColor(Color.parseColor("#F92A34"));
            } else if (bean.getIsanswer() != 1) {
                holder.tv_exam_result_number.setBackgroundResource(R.drawable.shape_rec_gray9999_corner6);
                holder.tv_exam_result_number.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.tv_exam_result_number.setBackgroundResource(R.drawable.shape_rec_green18ad_corner6);
                holder.tv_exam_result_number.setTextColor(Color.parseColor("#3AAD6A"));
            }
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickCallback != null) {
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
