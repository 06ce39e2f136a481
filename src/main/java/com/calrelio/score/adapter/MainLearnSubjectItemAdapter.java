/*
 * Renders a list of active courses, each showing a rounded cover image loaded through GlideUtils
 * with a default drawable. The entry marked as checked gets a larger cover with no top margin and
 * two overlay icons. Every other entry gets a smaller cover pushed down by a top margin, with the
 * overlays hidden and any animation on the cover cleared. A tap reports the bound position to the
 * shared callback.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.listener.OnItemClickCallback;
import com.calrelio.score.mvp.UserActiveCourseBean;
import com.calrelio.score.utils.GlideUtils;
import com.calrelio.score.utils.Utility;

import java.util.List;

public class MainLearnSubjectItemAdapter extends RecyclerView.Adapter<MainLearnSubjectItemAdapter.ViewHolder> {

    private Context context;
    private List<UserActiveCourseBean> mEduList;
    private OnItemClickCallback onItemClickCallback;

    public MainLearnSubjectItemAdapter(Context context, List<UserActiveCourseBean> mEduList, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = mEduList;
        this.onItemClickCallback = onItemClickCallback;
    }

    @NonNull
    @Override
    public MainLearnSubjectItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_main_active_learn_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainLearnSubjectItemAdapter.ViewHolder holder, int position) {
        UserActiveCourseBean bean = mEduList.get(position);
        // The cover is loaded on every bind so that a recycled holder shows the current item's
        // picture.
        GlideUtils.roundLoad(context, bean.getPic_url(), R.drawable.icon_subject_default,holder.img_main_learn_course);
        if (bean.getChecked()) {
            holder.img_main_learn_flag.setVisibility(View.VISIBLE);
            holder.img_current_subject_status.setVisibility(View.VISIBLE);
            // The layout params object is edited in place, so both branches set width, height and
            // top margin. Otherwise a reused holder would keep the size from its previous item.
            // Sizes are given in dp and converted with Utility.dp2Px: checked is 141 by 102, and
            // unchecked is 126 by 91 with a 7 dp top margin.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.img_main_learn_course.getLayoutParams();
            layoutParams.width = Utility.dp2Px(141);
            layoutParams.height = Utility.dp2Px(102);
            layoutParams.topMargin = 0;
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.img_main_learn_course.getLayoutParams();
            layoutParams.width = Utility.dp2Px(126);
            layoutParams.height = Utility.dp2Px(91);
            layoutParams.topMargin = Utility.dp2Px(7);
            holder.img_main_learn_flag.setVisibility(View.GONE);
            holder.img_current_subject_status.setVisibility(View.GONE);
            // Removes any animation attached to the cover, so a reused holder that is now shown
            // unchecked does not keep it.
            holder.img_main_learn_course.setAnimation(null);
        }
        // The position captured at bind time is what the callback receives.
        holder.mView.setOnClickListener(new View.OnClickListener() {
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_main_learn_course;
        public final ImageView img_main_learn_flag;
        public final ImageView img_current_subject_status;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_main_learn_course = view.findViewById(R.id.img_main_learn_course);
            img_main_learn_flag = view.findViewById(R.id.img_main_learn_flag);
            img_current_subject_status = view.findViewById(R.id.img_current_subject_status);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
