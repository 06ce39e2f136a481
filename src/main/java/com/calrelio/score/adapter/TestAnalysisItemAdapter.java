/*
 * Shows the answer options of one question as list rows, each with a title and an optional image
 * fetched from the network. Rows run in one of two modes. In selection mode, an icon reflects each
 * option's checked flag. After ifAnalysisView switches on analysis mode, each row's background is
 * coloured by comparing its option against the right-answer and your-answer strings. Image options
 * are loaded through a Volley queue shared by all instances. The image is scaled by screen density
 * and capped at extraWidth, which the constructor derives from the screen width. Taps report the
 * bound position to the callback.
 */
package com.calrelio.score.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.calrelio.score.R;
import com.calrelio.score.listener.OnItemClickCallback;
import com.calrelio.score.mvp.QuestionSelection;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Utility;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class TestAnalysisItemAdapter extends RecyclerView.Adapter<TestAnalysisItemAdapter.ViewHolder> {

    private Context context;
    private List<QuestionSelection> mEduList;

    private OnItemClickCallback onItemClickCallback;
    /**
     * System display density, used to turn the image's bitmap pixel size into on-screen pixels.
     */
    private float density;
    /**
     * One queue, on the application context, serves every adapter, so its worker threads are made
     * once.
     */
    private static RequestQueue queue;
    /**
     * Widest an option image may be drawn: the screen width minus a fixed dp margin.
     */
    private final int extraWidth;
    /**
     * Chooses analysis colouring over selection icons in onBindViewHolder; it stays false until
     * ifAnalysisView sets it.
     */
    private boolean isAnalysisView;
    private boolean isAnalysisAct;
    private String curRightAnswer, yourAnswer;


    /**
     * Uses the 115 dp margin. On a 1080-pixel-wide screen where 115 dp converts to 345 px,
     * extraWidth is 735.
     */
    public TestAnalysisItemAdapter(Context context, List<QuestionSelection> eduList, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = eduList;
        this.onItemClickCallback = onItemClickCallback;
        density = Resources.getSystem().getDisplayMetrics().density;
        // Only the first adapter built creates the queue; every later adapter reuses the static
        // one.
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        extraWidth = screenWidth - Utility.dp2Px(115);
        Logger.e("","extraWidth:"+extraWidth);
    }

    /**
     * Same as the three-argument constructor, except isAnalysisAct widens the margin to 135 dp,
     * which leaves less width for images.
     */
    public TestAnalysisItemAdapter(Context context, List<QuestionSelection> eduList, OnItemClickCallback onItemClickCallback, boolean isAnalysisAct) {
        this.context = context;
        this.mEduList = eduList;
        this.onItemClickCallback = onItemClickCallback;
        this.isAnalysisAct = isAnalysisAct;
        density = Resources.getSystem().getDisplayMetrics().density;
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        if(isAnalysisAct) {
            extraWidth = screenWidth - Utility.dp2Px(135);
        }else{
            extraWidth = screenWidth - Utility.dp2Px(115);
        }
        Logger.e("","extraWidth:"+extraWidth);
    }


    /**
     * Sets the mode and both answer strings together, because analysis binding calls indexOf and
     * equals on the strings. It does not notify the adapter, so rows already bound change only
     * when they are next bound.
     */
    public void ifAnalysisView(boolean isAnalysisView, String curRightAnswer, String yourAnswer){
        this.isAnalysisView = isAnalysisView;
        this.curRightAnswer = curRightAnswer;
        this.yourAnswer = yourAnswer;
    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_exam_question_content, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        final QuestionSelection questionSelection = mEduList.get(position);
        // In analysis mode the selection icon is not set at all; only the row background changes.
        if(isAnalysisView){
            // An option is right if its text appears anywhere in the right-answer string. With
            // right "AC" and yours "AB", options A and C turn green, B turns red and D turns grey.
            if(curRightAnswer.indexOf(questionSelection.getOption()) != -1){
                viewHolder.linear_option.setBackgroundResource(R.drawable.shape_rec_green01c4_stroke_corner9);
            }else if(!yourAnswer.equals(curRightAnswer) && yourAnswer.indexOf(questionSelection.getOption()) != -1){
                viewHolder.linear_option.setBackgroundResource(R.drawable.shape_rec_redf92a_stroke_corner9);
            }else{
                viewHolder.linear_option.setBackgroundResource(R.drawable.shape_rec_stoke_graye2e3_corner9);
            }
        }else {
            if (questionSelection.getChecked()) {
                viewHolder.img_exam_selection.setImageResource(R.drawable.icon_green_checked39);
            } else {
                viewHolder.img_exam_selection.setImageResource(R.drawable.icon_gray_unchecked39);
            }
        }

        // A name with "===" carries an image address after the marker and its label letter as the
        // first character. For example, "B===<address>" gives the title "B. " and loads <address>.
        if(questionSelection.getName().indexOf("===") != -1){
            String content = questionSelection.getName().substring(
                    questionSelection.getName().indexOf("===")+3);
            Logger.e("content", "content: "+content);
            // The tag names the image the row shows. A row recycled from another option drops that
            // option's image at once, and a late answer for it is ignored below.
            if(!content.equals(viewHolder.img_exam_selection_content.getTag())){
                viewHolder.img_exam_selection_content.setImageDrawable(null);
                viewHolder.img_exam_selection_content.setTag(content);
            }
            // Max width and height of 0 let Volley keep the decoded size. RGB_565 stores two bytes
            // per pixel, which halves memory against ARGB_8888.
            ImageRequest request = new ImageRequest(
                    content, new Response.Listener<Bitmap>() {
                @Override
               public void onResponse(Bitmap bitmap) {
                    if(!content.equals(viewHolder.img_exam_selection_content.getTag())){
                        return;
                    }
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.img_exam_selection_content.getLayoutParams();
                    // For example, a 200×100 bitmap at density 3 becomes 600×300. If extraWidth is
                    // 500, the width drops to 490 while the height stays 300, so the aspect ratio
                    // is not kept.
                    linearParams.width = (int)(bitmap.getWidth() * density);
                    linearParams.height = (int)(bitmap.getHeight() * density);
                   if(linearParams.width > extraWidth) {
                       linearParams.width = extraWidth -10;
                   }
                    viewHolder.img_exam_selection_content.setImageBitmap(bitmap);
                }
            }, 0, 0, ImageView.ScaleType.CENTER,
                    Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if(!content.equals(viewHolder.img_exam_selection_content.getTag())){
                        return;
                    }
                    // A failed load for the row's current image shows the default picture instead
                    // of leaving the view blank.
                    viewHolder.img_exam_selection_content.setImageResource(R.drawable.icon_subject_default);
                }
            });                         // 将请求添加到队列中
            // Volley delivers both listeners on the main thread, so they may touch the views
            // directly.
            queue.add(request);
            viewHolder.tv_exam_selection_title.setText(questionSelection.getName().substring(0,1)+". ");
            viewHolder.img_exam_selection_content.setVisibility(View.VISIBLE);
        }else{
            // Clearing the tag makes any response still pending for this row's earlier image fail
            // the tag check and be dropped.
            viewHolder.img_exam_selection_content.setTag(null);
            viewHolder.img_exam_selection_content.setVisibility(View.GONE);
            viewHolder.tv_exam_selection_title.setText(questionSelection.getName());
        }


        // The position is captured at bind time, and null is passed in the first callback
        // argument.
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickCallback != null){
                    onItemClickCallback.onItemClick(null, position);
                }
            }
        });
    }


    /**
     * Fetches one image on an AsyncTask and sizes the given view when the load completes. The
     * layout params must be LinearLayout params.
     */
    public void setWebImage(final String imgUrl, final ImageView imageViewTemp){
        // 创建子线程去完成网络操作
        AsyncTask<Void,Void,Bitmap> asyncTask = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(imgUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    // Connect and read each time out after about five seconds. A timeout raises an
                    // exception, which is caught and leads to the default image.
                    connection.setConnectTimeout(5080);
                    connection.setReadTimeout(5000);
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    // decodeStream returns null for data it cannot decode, which also ends in the
                    // default image.
                    return BitmapFactory.decodeStream(inputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the stream and frees the socket, whether the load worked or not.
                    if(connection != null){
                        connection.disconnect();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if(bitmap != null) {
                    Logger.e("","width:"+bitmap.getWidth()+"|height:"+bitmap.getHeight());
                    // Bitmaps narrower than 150 px are scaled by density; for example, 100×40 at
                    // density 3 becomes 300×120. Wider ones over extraWidth have only their width
                    // clamped. The rest keep their raw pixel size.
                    if(bitmap.getWidth() < 150){
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageViewTemp.getLayoutParams();
                        linearParams.width = (int)(bitmap.getWidth() * density);
                        linearParams.height = (int)(bitmap.getHeight() * density);
                        imageViewTemp.setLayoutParams(linearParams);
                    }else if(bitmap.getWidth() > extraWidth){
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageViewTemp.getLayoutParams();
                        linearParams.width = extraWidth;
                        imageViewTemp.setLayoutParams(linearParams);
                    }else{
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageViewTemp.getLayoutParams();
                        linearParams.width = bitmap.getWidth();
                        linearParams.height = bitmap.getHeight();
                        imageViewTemp.setLayoutParams(linearParams);
                    }
                    imageViewTemp.setImageBitmap(bitmap);
                }else{
                    imageViewTemp.setImageResource(R.drawable.icon_subject_default);
                }

            }
        };
        asyncTask.execute();

    }


    @Override
    public int getItemCount() {
        return mEduList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final LinearLayout linear_option;
        public final ImageView img_exam_selection;
        public final TextView tv_exam_selection_title;
        public final ImageView img_exam_selection_content;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            linear_option = view.findViewById(R.id.linear_option);
            img_exam_selection = view.findViewById(R.id.img_exam_selection);
            tv_exam_selection_title = view.findViewById(R.id.tv_exam_selection_title);
            img_exam_selection_content = view.findViewById(R.id.img_exam_selection_content);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
