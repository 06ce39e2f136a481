/*
 * Lists test papers, each with a rounded cover image loaded through GlideUtils, its name, and an
 * action button. A testType of 1 restyles the button as a "view results" link. A tap on the
 * button, not on the row, sends the position to the callback. The three-argument constructor
 * leaves testType at 0.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.listener.OnItemClickCallback;
import com.calrelio.score.mvp.TestPaper;
import com.calrelio.score.utils.GlideUtils;

import java.util.List;

public class TestPaperListItemAdapter extends RecyclerView.Adapter<TestPaperListItemAdapter.ViewHolder> {

    private Context context;
    private List<TestPaper> mEduList;
    /**
     * Fixed per adapter. Only the value 1 changes row styling.
     */
    private int testType;

    private OnItemClickCallback onItemClickCallback;



    public TestPaperListItemAdapter(Context context, List<TestPaper> eduList, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = eduList;
        this.onItemClickCallback = onItemClickCallback;
    }

    public TestPaperListItemAdapter(Context context, List<TestPaper> eduList, OnItemClickCallback onItemClickCallback, int testType) {
        this.context = context;
        this.mEduList = eduList;
        this.onItemClickCallback = onItemClickCallback;
        this.testType = testType;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_test_paper_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        TestPaper testPaper = mEduList.get(position);
        // The default subject icon stands in while the cover loads or when it fails.
        GlideUtils.round8Load(context, testPaper.getExam_pic(), R.drawable.icon_subject_default, viewHolder.img_test_paper_header);
        viewHolder.tv_test_paper_name.setText(testPaper.getExam_name());

        // Any testType other than 1 leaves the button as the layout defines it. Because testType
        // is the same for every row, recycled rows stay consistent.
        switch (testType){
            case 1:
                viewHolder.tv_test_paper_go.setBackgroundResource(R.drawable.layer_green_blued4f1_rec4);
                viewHolder.tv_test_paper_go.setText("查看结果");
                viewHolder.tv_test_paper_go.setTextColor(Color.parseColor("#0D9EFF"));
                break;
        }
        // The listener is on the button only, so taps elsewhere on the row do nothing.
        viewHolder.tv_test_paper_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The callback is called without a null check, so this adapter needs a
                    // non-null callback.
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
        public final ImageView img_test_paper_header;
        public final TextView tv_test_paper_name;
        public final TextView tv_test_paper_go;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_test_paper_header = view.findViewById(R.id.img_test_paper_header);
            tv_test_paper_name = view.findViewById(R.id.tv_test_paper_name);
            tv_test_paper_go = view.findViewById(R.id.tv_test_paper_go);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
