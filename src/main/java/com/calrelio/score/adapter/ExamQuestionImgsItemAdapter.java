/*
 * Shows a list of image URLs, one rounded image per row, each loaded through GlideUtils.roundLoad
 * with icon_subject_default passed alongside. The list is kept by reference, so after changing it
 * the caller must notify the adapter.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.utils.GlideUtils;

import java.util.List;

public class ExamQuestionImgsItemAdapter extends RecyclerView.Adapter<ExamQuestionImgsItemAdapter.ViewHolder> {

    private List<String> mEduList;
    private Context context;

    public ExamQuestionImgsItemAdapter(Context context, List<String> mEduList) {
        this.context = context;
        this.mEduList = mEduList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_exam_questions, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String url =mEduList.get(position);
        // The row only hands over the URL and the target view; this adapter keeps no per-row
        // request state.
        GlideUtils.roundLoad(context, url, R.drawable.icon_subject_default, holder.img_exam_questions_item);

    }

    @Override
    public int getItemCount() {
        // The row count follows the list size at the moment it is asked.
        return mEduList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_exam_questions_item;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_exam_questions_item = view.findViewById(R.id.img_exam_questions_item);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
