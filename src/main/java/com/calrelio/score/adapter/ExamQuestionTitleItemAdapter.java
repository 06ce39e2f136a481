/*
 * Lists exam questions as numbered tabs: each row shows a label with its 1-based number and shows
 * a marker image only while the bean reports it selected. A tap sends the row position to the
 * callback. The adapter changes no selection itself, so the caller must update the beans and
 * rebind.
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
import com.calrelio.score.mvp.ExamSubjectBean;

import java.util.List;

public class ExamQuestionTitleItemAdapter extends RecyclerView.Adapter<ExamQuestionTitleItemAdapter.ViewHolder> {

    private List<ExamSubjectBean> mEduList;
    private Context context;
    private OnItemClickCallback onItemClickCallback;

    public ExamQuestionTitleItemAdapter(Context context, List<ExamSubjectBean> mEduList, OnItemClickCallback callback) {
        this.context = context;
        this.mEduList = mEduList;
        this.onItemClickCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_exam_question_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ExamSubjectBean bean = mEduList.get(position);
        // The number comes from the list position, not from the bean: position 0 reads as question
        // 1.
        holder.tv_exam_title_sort.setText("第" + (position + 1) + "题");
        // GONE rather than INVISIBLE, so the marker takes no space on rows that are not selected.
        if (bean.getSelected()) {
            holder.img_exam_title_thumb.setVisibility(View.VISIBLE);
        } else {
            holder.img_exam_title_thumb.setVisibility(View.GONE);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is called without a null check, so this adapter needs a non-null
                // callback.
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
        public final TextView tv_exam_title_sort;
        public final ImageView img_exam_title_thumb;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_exam_title_sort = view.findViewById(R.id.tv_exam_title_sort);
            img_exam_title_thumb = view.findViewById(R.id.img_exam_title_thumb);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
