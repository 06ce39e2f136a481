/*
 * Lists subjects the student can switch to, each with a rounded picture, its name and a checked or
 * unchecked mark taken from TestSubjectBean.isChecked. A tap hands the row position to the
 * OnItemSubClick callback. The adapter never writes the checked flags, so the owner has to update
 * them and refresh the list for a new choice to show.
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
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.TestSubjectBean;
import com.calrelio.score.utils.GlideUtils;

import java.util.List;

/**
 * 切换学科
 */
public class StuChangeSubjectItemAdapter extends RecyclerView.Adapter<StuChangeSubjectItemAdapter.ViewHolder> {

    private Context context;
    private List<TestSubjectBean> mEduList;
    private OnItemSubClick onItemClickCallback;

    public StuChangeSubjectItemAdapter(Context context, List<TestSubjectBean> items, OnItemSubClick callback) {
        this.context = context;
        mEduList = items;
        this.onItemClickCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_change_subject_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final TestSubjectBean eduBean = mEduList.get(position);

        // GlideUtils.roundLoad receives the picture URL, with icon_subject_default passed
        // alongside it for the header image view.
        GlideUtils.roundLoad(context, eduBean.getPic_url(), R.drawable.icon_subject_default, holder.img_change_subject_header);
        // Appending an empty string turns a null name into the text null instead of passing null
        // to setText.
        holder.tv_change_subject_name.setText(eduBean.getName() + "");

        //选中的标记
        if (eduBean.isChecked()) {
            // The mark is set in both branches, so a recycled row never keeps a stale check.
            holder.img_change_subject_status.setImageResource(R.drawable.icon_checked49);
        } else {
            holder.img_change_subject_status.setImageResource(R.drawable.icon_uncheck49);
        }

        // The whole row is tappable, and the call is skipped when no callback was given.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickCallback) {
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
        public final TextView tv_change_subject_name;
        public final ImageView img_change_subject_status;
        public final ImageView img_change_subject_header;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_change_subject_name = view.findViewById(R.id.tv_change_subject_name);
            img_change_subject_header = view.findViewById(R.id.img_change_subject_header);
            img_change_subject_status = view.findViewById(R.id.img_change_subject_status);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
