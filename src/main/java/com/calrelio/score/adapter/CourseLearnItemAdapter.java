/*
 * Lists exam subjects, each row showing the exam name and two image buttons, start exam and
 * mistakes. When isks is 0 the buttons switch to their forbidden images. Both buttons stay
 * clickable in every state: start exam calls onItemClick(position) and mistakes calls
 * onItemClick(null, position), so the callback must check isks itself if it should refuse.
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
import com.calrelio.score.mvp.ExamSubjectlistBean;

import java.util.List;

public class CourseLearnItemAdapter extends RecyclerView.Adapter<CourseLearnItemAdapter.ViewHolder> {
    private List<ExamSubjectlistBean> mEduList;
    private Context context;
    private OnItemClickCallback onItemClickCallback;

    /**
     * 构造函数
     * @param context
     */
    public CourseLearnItemAdapter(Context context, List<ExamSubjectlistBean> list, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = list;
        this.onItemClickCallback = onItemClickCallback;
    }

    /**
     * 构建RecycleView Item , return layout
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate (R.layout.fragment_course_learn_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 绑定布局内的数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ExamSubjectlistBean exam_course = mEduList.get(position);
        // Concatenating with "" turns the value into a String, so a null name shows as "null" and
        // the value is never read as a resource id.
        holder.tv_play_course_name.setText(""+exam_course.getExam_name());
        // 0不允许，其他允许
        if (exam_course.getIsks()==0){
            holder.img_play_start_exam.setImageResource(R.drawable.icon_course_forbid_exam_bg);
            holder.img_mistakes_stores.setImageResource(R.drawable.icon_course_forbid_wrong_bg);
        }else{
            holder.img_play_start_exam.setImageResource(R.drawable.icon_course_allow_exam_bg);
            holder.img_mistakes_stores.setImageResource(R.drawable.icon_course_allow_wrong_bg);
        }
        // Listeners are attached whatever isks is; only the images above reflect it.
        holder.img_play_start_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickCallback.onItemClick(position);
            }
        });
        holder.img_mistakes_stores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null first argument selects the two-argument overload, which the callback
                // uses to tell a mistakes tap from a start-exam tap.
                onItemClickCallback.onItemClick(null,position);
            }
        });
    }

    /**
     * 根据课程设置列表长度
     * @return
     */
    @Override
    public int getItemCount() {

        return mEduList.size();
    }


    /**
     * 自定义实现Holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_play_course_name;
        public final ImageView img_play_start_exam;
        public final ImageView img_mistakes_stores;

        /**
         * Looks up the three child views once per inflated row, so binding only reads the cached
         * references.
         */
        public ViewHolder(View view) {
            super(view);
            mView=view;
            tv_play_course_name = view.findViewById(R.id.tv_play_course_name);
            img_play_start_exam = view.findViewById(R.id.img_play_start_exam);
            img_mistakes_stores = view.findViewById(R.id.img_mistakes_stores);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
