/*
 * Renders SubjectTypeBean entries as subject tabs in a RecyclerView. Each row shows the classify
 * name in a text color taken from one of two palettes, chosen by the grade flag set through
 * isMiddleGrade. A row whose bean reports isShow is drawn bold with a vertical gradient and shows
 * the status image. Because holders are recycled, each bind first resets the shader and typeface
 * before applying the row's own styling. Taps on a row pass its bound position to the supplied
 * callback.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.listener.OnItemClickCallback;
import com.calrelio.score.mvp.SubjectTypeBean;

import java.util.List;

public class MainSubjectTypeAdapter extends RecyclerView.Adapter<MainSubjectTypeAdapter.ViewHolder> {

    private Context context;
    private OnItemClickCallback onItemClickCallback;
    private List<SubjectTypeBean> mEduList;
    /**
     * Selects the palette in onBindViewHolder; it is false until isMiddleGrade is called.
     */
    private boolean gradeMiddle;

    public MainSubjectTypeAdapter(Context context, List<SubjectTypeBean> mEduList, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = mEduList;
        this.onItemClickCallback = onItemClickCallback;
    }

    /**
     * Only stores the flag without notifying, so rows already on screen keep their old colors
     * until they are bound again.
     */
    public void isMiddleGrade(boolean isMiddle) {
        this.gradeMiddle = isMiddle;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.inflate_main_subject_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A recycled holder may still carry the gradient from a previously selected row, because
        // the shader lives on the TextView's paint rather than being reset by setText.
        holder.tv_main_type_name.getPaint().setShader(null);

        SubjectTypeBean bean = mEduList.get(position);
        holder.tv_main_type_name.setText(bean.getClassify_name());
        // Matching is by exact name: "英语" and "数学" get their own colors, and any other name falls
        // to the same gray in both palettes.
        if (gradeMiddle) {
            if (bean.getClassify_name().equals("英语")) {
                holder.tv_main_type_name.setTextColor(Color.parseColor("#50C0AB"));
            } else if (bean.getClassify_name().equals("数学")) {
                holder.tv_main_type_name.setTextColor(Color.parseColor("#2CA9B8"));
            } else {
                holder.tv_main_type_name.setTextColor(Color.parseColor("#767877"));
            }
        } else {
            if (bean.getClassify_name().equals("英语")) {
                holder.tv_main_type_name.setTextColor(Color.parseColor("#F4856E"));
            } else if (bean.getClassify_name().equals("数学")) {
                holder.tv_main_type_name.setTextColor(Color.parseColor("#EF7D3E"));
            } else {
                holder.tv_main_type_name.setTextColor(Color.parseColor("#767877"));
            }
        }

        // Resets to the normal typeface so a holder that was bold for a selected row does not stay
        // bold when reused.
        holder.tv_main_type_name.setTypeface(Typeface.DEFAULT);

        if (bean.isShow()) {
            holder.img_main_type_status.setVisibility(View.VISIBLE);
            holder.tv_main_type_name.setTypeface(Typeface.DEFAULT_BOLD);
            // The gradient runs vertically from y=0 down to the text size in pixels, so with a
            // 48px text size the color shifts from the first stop to the second across that 48px
            // band. CLAMP repeats the end colors outside it, and while the shader is set it takes
            // the place of the text color chosen above.
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, holder.tv_main_type_name.getPaint().getTextSize(),
                    new int[]{Color.parseColor("#2DCFB4"), Color.parseColor("#53D485")}, null, Shader.TileMode.CLAMP);
            holder.tv_main_type_name.getPaint().setShader(linearGradient);
            // Changing the paint directly does not schedule a redraw, so the view is invalidated
            // to pick up the new shader.
            holder.tv_main_type_name.invalidate();
        } else {
            holder.img_main_type_status.setVisibility(View.GONE);
            holder.tv_main_type_name.getPaint().setShader(null);
        }
        // The listener captures the position as it was at bind time and hands that number to the
        // callback.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickCallback.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which is held by reference, so the caller's
        // later changes show after a notify.
        return mEduList.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binds reuse them instead of
     * searching again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_main_type_name;
        public final ImageView img_main_type_status;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_main_type_status = view.findViewById(R.id.img_main_type_status);
            tv_main_type_name = view.findViewById(R.id.tv_main_type_name);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
