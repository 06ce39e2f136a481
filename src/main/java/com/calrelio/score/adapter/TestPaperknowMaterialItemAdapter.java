/*
 * Shows a list of strings as tags, all styled the same way: green when knowMaterialtype is 0 and
 * red for any other value. The type is fixed when the adapter is built.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;

import java.util.List;

public class TestPaperknowMaterialItemAdapter extends RecyclerView.Adapter<TestPaperknowMaterialItemAdapter.ViewHolder> {

    private Context context;
    private List<String> mEduList;
    /**
     * 0 selects the green style; every other value selects the red one.
     */
    private int knowMaterialtype;



    public TestPaperknowMaterialItemAdapter(Context context, List<String> eduList, int knowMaterialtype) {
        this.context = context;
        this.mEduList = eduList;
        this.knowMaterialtype = knowMaterialtype;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_know_material_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        // Both branches set the background and the text colour, so a recycled row never mixes the
        // two styles.
        if(knowMaterialtype == 0){
            viewHolder.textView95.setBackgroundResource(R.drawable.shape_rec_greeneaff_corner5);
            viewHolder.textView95.setTextColor(Color.parseColor("#3AAD6A"));
        }else{
            viewHolder.textView95.setBackgroundResource(R.drawable.shape_rec_redffec_corner5);
            viewHolder.textView95.setTextColor(Color.parseColor("#F53E3F"));
        }
        // The row text is the string at this position.
        viewHolder.textView95.setText(mEduList.get(position));

    }


    @Override
    public int getItemCount() {
        return mEduList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView textView95;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            textView95 = view.findViewById(R.id.textView95);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
