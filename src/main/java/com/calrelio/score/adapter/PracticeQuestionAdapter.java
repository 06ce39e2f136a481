/*
 * Lists ScheduleData entries as rows, each showing the tag name and a start button whose icon and
 * text are set on every bind. Only the button reports a tap, passing the row position to the
 * callback when the callback is non-null. The two constructors differ only in that the second also
 * stores an int type.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.listener.OnItemClickCallback;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.ScheduleData;

import java.util.List;

public class PracticeQuestionAdapter extends RecyclerView.Adapter<PracticeQuestionAdapter.ViewHolder> {

    private Context context;
    private List<ScheduleData> mEduList;
    private OnItemClickCallback onItemClickCallback;
    private int type;




    public PracticeQuestionAdapter(Context context, List<ScheduleData> mEduList, OnItemSubClick onItemClickCallback) {
        this.context = context;
        this.mEduList = mEduList;
        // An OnItemSubClick is kept in an OnItemClickCallback field, so it must be a subtype of
        // that interface.
        this.onItemClickCallback = onItemClickCallback;
    }

    public PracticeQuestionAdapter(Context context, List<ScheduleData> mEduList, OnItemSubClick onItemClickCallback, int type) {
        this.context = context;
        this.mEduList = mEduList;
        this.onItemClickCallback = onItemClickCallback;
        this.type = type;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(context).inflate(R.layout.inflate_question_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        ScheduleData data = mEduList.get(position);
        holder.tv_main_schedule_name.setText(data.getTag_name());
        // Puts the icon on the left at its intrinsic size; the zeros leave the top, right and
        // bottom drawables empty.
        holder.tv_main_schedule_go.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_main_ai_exercise, 0, 0, 0);
        holder.tv_main_schedule_go.setText("开始练习");

        // Only the button reacts to taps, not the whole row, and it reports the position captured
        // at bind time.
        holder.tv_main_schedule_go.setOnClickListener(new View.OnClickListener() {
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
        // The row count follows the list passed in, held by reference.
        return mEduList.size();
    }

    /**
     * Keeps the name and button views found once at creation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_main_schedule_name;
        public final TextView tv_main_schedule_go;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_main_schedule_name = view.findViewById(R.id.tv_main_schedule_name);
            tv_main_schedule_go = view.findViewById(R.id.tv_main_schedule_go);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
