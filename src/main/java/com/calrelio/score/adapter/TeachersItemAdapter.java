/*
 * Lists an organization's teachers, binding each TeachersBean to a rounded photo, a name, a star
 * rating, a brief and a subject. Only the copy-WeChat text takes taps, passing the row position to
 * the callback. The rest of the row gets no listener in this adapter.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.listener.OnItemClickCallback;
import com.calrelio.score.mvp.TeachersBean;
import com.calrelio.score.utils.GlideUtils;

import java.util.List;

/**
 * 机构所有老师
 */
public class TeachersItemAdapter extends RecyclerView.Adapter<TeachersItemAdapter.ViewHolder> {

    private Context context;
    private List<TeachersBean> mEduList;
    private OnItemClickCallback onItemClickCallback;
    private boolean isShow;

    public TeachersItemAdapter(Context context, List<TeachersBean> items, OnItemClickCallback callback) {
        this.context = context;
        mEduList = items;
        this.onItemClickCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_teacher_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final TeachersBean eduBean = mEduList.get(position);

        // The photo goes through GlideUtils.roundLoad, with icon_teacher_default passed alongside
        // the URL for the header image view.
        GlideUtils.roundLoad(context, eduBean.getPic(), R.drawable.icon_teacher_default, holder.img_teacher_header);

        holder.tv_teacher_name.setText(eduBean.getName());
        // Stars arrive as a string. Null or empty gives 0, and anything else goes through
        // Float.parseFloat, so 4.5 becomes a rating of 4.5. A non-numeric value throws
        // NumberFormatException during the bind.
        holder.ratingBar_teacher.setRating(TextUtils.isEmpty(eduBean.getStars()) ? 0.0f : Float.parseFloat(eduBean.getStars()));
        holder.tv_teacher_idea.setText(eduBean.getBrief());
        holder.tv_teacher_subject.setText(eduBean.getClassify());

        // The callback is called without a null check, so the adapter needs a non-null callback
        // before this text is tapped. The position passed is the one captured at bind time.
        holder.tv_copy_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickCallback.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEduList.size();
    }


    /**
     * Every child view is looked up once in the constructor, so each bind only sets values and
     * listeners on views it already holds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_teacher_name;
        public final TextView tv_teacher_idea;
        public final TextView tv_teacher_subject;
        public final RatingBar ratingBar_teacher;
        public final TextView tv_copy_wechat;
        public final ImageView img_teacher_header;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            img_teacher_header = view.findViewById(R.id.img_teacher_header);
            tv_teacher_name = view.findViewById(R.id.tv_teacher_name);
            ratingBar_teacher = view.findViewById(R.id.ratingBar_teacher);
            tv_teacher_idea = view.findViewById(R.id.tv_teacher_idea);
            tv_teacher_subject = view.findViewById(R.id.tv_teacher_subject);
            tv_copy_wechat = view.findViewById(R.id.tv_copy_wechat);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
