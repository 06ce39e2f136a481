/*
 * Lists course categories: each row shows the category name, and a title view appears only for
 * categories whose parent id is not "0". ViewHolder finds the row's views once per inflated row,
 * so binding does not repeat findViewById lookups. The list and the callback are kept by reference
 * from the constructor.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.listener.OnItemClickCallback;
import com.calrelio.score.mvp.CourseResponseBean;

import java.util.List;

public class MainSubjectListAdapter extends RecyclerView.Adapter<MainSubjectListAdapter.ViewHolder> {

    private Context context;
    private List<CourseResponseBean> mEduList;
    private OnItemClickCallback onItemClickCallback;
    private MainSubjectItemAdapter mainSubjectItemAdapter;

    public MainSubjectListAdapter(Context context, List<CourseResponseBean> mEduList, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = mEduList;
        this.onItemClickCallback = onItemClickCallback;
    }

    @NonNull
    @Override
    public MainSubjectListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_main_subject_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainSubjectListAdapter.ViewHolder holder, int position) {
        CourseResponseBean bean = mEduList.get(position);
        holder.tv_lear_subject_name.setText(bean.getCate_name());
        // Calling equals on the literal means a null pid does not throw; null counts as not "0",
        // so the title is shown. For example, pid "0" hides the title and pid "3" shows it.
        if (!"0".equals(bean.getPid())) {
            holder.tv_main_cate_title.setVisibility(View.VISIBLE);
        } else {
            holder.tv_main_cate_title.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mEduList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_lear_subject_name;
        public final TextView tv_main_cate_title;
        public final RecyclerView rv_learn_subject_item;

        /**
         * Each lookup runs once when the row is inflated, and the result is reused on every later
         * bind.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            rv_learn_subject_item = view.findViewById(R.id.rv_learn_subject_item);
            tv_lear_subject_name = view.findViewById(R.id.tv_lear_subject_name);
            tv_main_cate_title = view.findViewById(R.id.tv_main_cate_title);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
