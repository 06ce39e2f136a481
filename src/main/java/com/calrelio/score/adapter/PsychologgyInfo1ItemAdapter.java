/*
 * Shows ConsultRecordData entries as single text lines in a RecyclerView. Each line joins the seek
 * time and the seek type with three spaces between them. The constructor takes only a context and
 * a list, and no click handling is attached.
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
import com.calrelio.score.mvp.ConsultRecordData;

import java.util.List;

public class PsychologgyInfo1ItemAdapter extends RecyclerView.Adapter<PsychologgyInfo1ItemAdapter.ViewHolder> {

    private Context context;
    private List<ConsultRecordData> mEduList;
    private OnItemClickCallback onItemClickCallback;
    private int type;

    public PsychologgyInfo1ItemAdapter(Context context, List<ConsultRecordData> mEduList) {
        this.context = context;
        this.mEduList = mEduList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(context).inflate(R.layout.inflate_dialog_psyinfo1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        ConsultRecordData data = mEduList.get(position);
        // Plain string concatenation: a time "T" and a type "visit" give "T   visit", and a null
        // from either getter appears as the text "null".
        holder.textView103.setText(data.getSeek_time()+"   "+data.getSeektype());
    }

    @Override
    public int getItemCount() {
        // The count comes from the list held by reference from the constructor.
        return mEduList.size();
    }

    /**
     * Holds the one text view of the row, found once by id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView textView103;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            textView103 = view.findViewById(R.id.textView103);

        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
