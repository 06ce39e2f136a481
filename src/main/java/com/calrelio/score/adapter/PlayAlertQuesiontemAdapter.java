/*
 * Renders answer options as tappable text tiles. Before an answer is known, each tile is colored
 * by whether it is selected. After checkRightAnswer supplies an answer, each tile is colored by
 * correctness. dialogType chooses between two layouts and two drawable sets: 1 uses the alpha-50
 * variants with white text, and any other value uses the plain set. Taps on a tile report its
 * position to the listener when one was given.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.listener.OnItemClickCallback;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.QuestionItemBean;

import java.util.List;

public class PlayAlertQuesiontemAdapter extends RecyclerView.Adapter<PlayAlertQuesiontemAdapter.ViewHolder> {

    private Context context;
    private List<QuestionItemBean> mExamCourselist;
    private OnItemClickCallback mListener;
    private String rightAnswer;
    /**
     * Set only by the four-argument constructor, so the three-argument one leaves it at 0 and gets
     * the plain layout and drawables.
     */
    private int dialogType;

    /**
     * The OnItemSubClick argument is stored in an OnItemClickCallback field, which compiles only
     * because it is a subtype of that callback.
     */
    public PlayAlertQuesiontemAdapter(Context context, List<QuestionItemBean> mExamCourselist, OnItemSubClick listener) {
        this.context = context;
        this.mExamCourselist = mExamCourselist;
        mListener = listener;
    }

    public PlayAlertQuesiontemAdapter(Context context, List<QuestionItemBean> mExamCourselist, OnItemSubClick listener,int dialogType) {
        this.context = context;
        this.mExamCourselist = mExamCourselist;
        mListener = listener;
        this.dialogType=dialogType;
    }

    /**
     * 答案
     *
     * @param rightAnswer
     */
    public void checkRightAnswer(String rightAnswer) {
        // Only stores the answer; tiles switch to correctness coloring when they are next bound.
        this.rightAnswer = rightAnswer;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored, so every row of one adapter uses the same layout, decided by
        // dialogType.
        if(dialogType==1){
            final View view = LayoutInflater.from(context).inflate(R.layout.inflate_alert_quesion1, parent, false);
            return new ViewHolder(view);
        }else{
            final View view = LayoutInflater.from(context).inflate(R.layout.inflate_alert_quesion, parent, false);
            return new ViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        QuestionItemBean bean = mExamCourselist.get(position);
        // A null or empty answer means no answer has been revealed, so only the selection state
        // drives the background.
        if (TextUtils.isEmpty(rightAnswer)) {
            if (bean.isSelected()) {
                if(dialogType==1){
                    holder.textView99.setBackgroundResource(R.drawable.shape_rec_alpha50_green2cd1_corner7);
                }else{
                    holder.textView99.setBackgroundResource(R.drawable.shape_rec_green2cd1_corner7);
                }

            } else {

                if(dialogType==1){
                    holder.textView99.setBackgroundResource(R.drawable.shape_rec_white_alpha50_corner7);
                }else{
                    holder.textView99.setBackgroundResource(R.drawable.shape_rec_grayf8f9_corner7);
                }
            }
        } else {
            // A tile counts as right when its name occurs anywhere inside rightAnswer, so an
            // answer "AC" marks tiles "A" and "C" right. A selected "B" is marked wrong, and
            // unselected wrong tiles fall through to the neutral background.
            if (rightAnswer.indexOf(bean.getName()) != -1) {
                if(dialogType==1){
                    holder.textView99.setBackgroundResource(R.drawable.shape_rec_alpha50_greenf0ff_corner7);
                }else{
                    holder.textView99.setBackgroundResource(R.drawable.shape_rec_greenf0ff_corner7);
                }
            } else if (bean.isSelected() && rightAnswer.indexOf(bean.getName()) == -1) {

                if(dialogType==1){
                    holder.textView99.setBackgroundResource(R.drawable.shape_rec_alpha50_redffeb_corner7);
                }else{
                    holder.textView99.setBackgroundResource(R.drawable.shape_rec_redffeb_corner7);
                }
            } else {
                if(dialogType==1){
                    holder.textView99.setBackgroundResource(R.drawable.shape_rec_white_alpha50_corner7);
                }else{
                    holder.textView99.setBackgroundResource(R.drawable.shape_rec_grayf8f9_corner7);
                }
            }
        }
        // Only type 1 forces white text; the other layout keeps its own text color.
        if(dialogType==1){
            holder.textView99.setTextColor(Color.parseColor("#ffffff"));
        }
        holder.textView99.setText(bean.getName());

        // The listener sits on the text tile itself, and the null check lets the adapter run
        // without a listener.
        holder.textView99.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The tile count is the size of the question list held by reference from the constructor.
        return mExamCourselist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView textView99;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            textView99 = view.findViewById(R.id.textView99);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
