/*
 * Shows an array of image addresses, one image per row, each loaded straight with Glide into the
 * row's ImageView. The array is fixed at construction, and its length is the row count.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calrelio.score.R;

public class HappyStudentItemAdapter extends RecyclerView.Adapter<HappyStudentItemAdapter.ViewHolder> {
    /**
     * Each entry is passed to Glide's load as it stands.
     */
    private String[] mExamCourselist;
    private Context context;

    public HappyStudentItemAdapter(Context context, String[] mExamCourselist) {
        this.context = context;
        this.mExamCourselist = mExamCourselist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_happy_student_imgs, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Glide.with(context) ties the load to that context's lifecycle, and loading into a
        // recycled view replaces the request made for it earlier.
        Glide.with(context).load(mExamCourselist[position]).into(holder.imageView51);
    }

    @Override
    public int getItemCount() {
        return mExamCourselist.length;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView imageView51;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            imageView51 = view.findViewById(R.id.imageView51);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
