/*
 * Binds each answer option of an exam question to one row. In answer mode the row shows a check
 * icon; once ifAnalysisView turns analysis mode on, the row instead gets a border that marks the
 * options found in the right-answer string. An option whose name holds "===" shows an image whose
 * URL is the text after the marker. The image is fetched through one static Volley queue shared by
 * every instance, scaled by screen density and capped by extraWidth; any other option shows its
 * name as text. The image view's tag ties each asynchronous reply to the option bound last, and
 * row taps go to the callback with the row position.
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

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ExamQuestionContentItemAdapter extends RecyclerView.Adapter<ExamQuestionContentItemAdapter.ViewHolder> {

    private List<QuestionSelection> mEduList;
    private Context context;
    private OnItemClickCallback onItemClickCallback;
    /**
     * Density of the system display, used to turn a downloaded bitmap's pixel size into layout
     * pixels before it is shown.
     */
    private float density;
    /**
     * One queue, on the application context, serves every adapter, so its worker threads are made
     * once.
     */
    private static RequestQueue queue;
    /**
     * Set together by ifAnalysisView; while isAnalysisView is true, onBindViewHolder reads
     * curRightAnswer, so it has to be non-null before any row binds in that mode.
     */
    private boolean isAnalysisView;
    private String curRightAnswer;
    /**
     * Only decides which margin the second constructor subtracts when computing extraWidth.
     */
    private boolean isAnalysisAct;
    /**
     * Widest the option image may be laid out, in pixels: screen width less a fixed dp margin,
     * fixed once in the constructor.
     */
    private final int extraWidth;


    public ExamQuestionContentItemAdapter(Context context, List<QuestionSelection> mEduList, OnItemClickCallback callback) {
        this.context = context;
        this.mEduList = mEduList;
        this.onItemClickCallback = callback;
        this.density = Resources.getSystem().getDisplayMetrics().density;
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // Example: on a screen 1080 px wide where dp2Px(115) returns 345, extraWidth is 735.
        extraWidth = context.getResources().getDisplayMetrics().widthPixels - Utility.dp2Px(115);
        Logger.e("","extraWidth:"+extraWidth);
    }

    /**
     * Same as the first constructor, except that with isAnalysisAct true it subtracts 135 dp
     * instead of 115, leaving images 20 dp less room.
     */
    public ExamQuestionContentItemAdapter(Context context, List<QuestionSelection> mEduList, OnItemClickCallback callback,boolean isAnalysisAct) {
        this.context = context;
        this.mEduList = mEduList;
        this.onItemClickCallback = callback;
        this.isAnalysisAct = isAnalysisAct;
        this.density = Resources.getSystem().getDisplayMetrics().density;
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (isAnalysisAct){
            extraWidth = displayMetrics.widthPixels - Utility.dp2Px(135);
        }else{
            extraWidth = displayMetrics.widthPixels - Utility.dp2Px(115);
        }
        Logger.e("","extraWidth:"+extraWidth);
    }

    /**
     * Only stores the two values; rows already on screen keep their look until they are bound
     * again.
     */
    public void ifAnalysisView(boolean isAnalysisView, String curRightAnswer) {
        this.isAnalysisView = isAnalysisView;
        this.curRightAnswer = curRightAnswer;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_exam_question_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final QuestionSelection selection = mEduList.get(position);
        //设置选择答案的样式
        if (isAnalysisView) {
            // Matches by substring: with curRightAnswer "AC", options "A" and "C" get the green
            // border and "B" the plain one.
            if (curRightAnswer.indexOf(selection.getOption()) != -1) {
                //当前选项是否是正确答案
                viewHolder.linear_option.setBackgroundResource(R.drawable.shape_rec_green3940_corner9);
            } else {
                viewHolder.linear_option.setBackgroundResource(R.drawable.shape_rec_stoke_graye2e3_corner9);
            }
        } else {
            // Outside analysis mode the checked state is shown through the icon alone.
            if (selection.getChecked()) {
                viewHolder.img_exam_selection.setImageResource(R.drawable.icon_green_checked39);
            } else {
                viewHolder.img_exam_selection.setImageResource(R.drawable.icon_gray_unchecked39);
            }
        }
        // A name such as "A===<url>" marks an image option: the text after the first "===" is the
        // URL, and the first character becomes the label "A. ".
        if (selection.getName().indexOf("===") != -1) {
            final String content = selection.getName().substring(selection.getName().indexOf("===") + 3);
            Logger.e("content", "content: " + content);
            // The tag names the image the row shows. A row recycled from another option drops that
            // option's image at once, and a late answer for it is ignored below.
            if (!content.equals(viewHolder.img_exam_selection_content.getTag())) {
                viewHolder.img_exam_selection_content.setImageDrawable(null);
                viewHolder.img_exam_selection_content.setTag(content);
            }
            // A target size of 0 by 0 asks Volley for the image at its decoded size, and RGB_565
            // stores each pixel in two bytes with no alpha.
            ImageRequest request = new ImageRequest(
                    content, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    if (!content.equals(viewHolder.img_exam_selection_content.getTag())) {
                        return;
                    }
                    //得到父布局的线性布局参数
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.img_exam_selection_content.getLayoutParams();
                    // Example: a bitmap 200 px wide at density 3 wants 600; if extraWidth were
                    // 500, the width drops to 490, while the height stays at three times the
                    // bitmap height.
                    params.width = (int) (response.getWidth() * density);
                    params.height = (int) (response.getHeight() * density);
                    //图片宽度不能超过extraWidth
                    if (params.width > extraWidth) {
                        params.width = extraWidth - 10;
                    }
                    viewHolder.img_exam_selection_content.setImageBitmap(response);
                }
            }, 0, 0, ImageView.ScaleType.CENTER, Bitmap.Config.RGB_565,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (!content.equals(viewHolder.img_exam_selection_content.getTag())) {
                                return;
                            }
                            viewHolder.img_exam_selection_content.setImageResource(R.drawable.icon_subject_default);
                        }
                    });
            // Each bind adds a fresh request, even when the row already shows this URL.
            queue.add(request);
            viewHolder.tv_exam_selection_title.setText(selection.getName().substring(0, 1) + ". ");
            viewHolder.img_exam_selection_content.setVisibility(View.VISIBLE);
        } else {
            // Clearing the tag makes any request still running for this row drop its reply.
            viewHolder.img_exam_selection_content.setTag(null);
            viewHolder.img_exam_selection_content.setVisibility(View.GONE);
            viewHolder.tv_exam_selection_title.setText(selection.getName());
        }

        // The listener captures the position passed to this bind; the callback gets null as its
        // first argument and then that position.
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickCallback != null) {
                    onItemClickCallback.onItemClick(null, position);
                }
            }
        });
    }

    /**
     * Loads imgUrl on a background thread and sizes imageViewTemp on the main thread. Both a
     * failed connection and data that cannot be decoded end in a null bitmap, which shows the
     * default icon.
     */
    public void setWebImage(final String imgUrl, final ImageView imageViewTemp) {
        AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                HttpURLConnection con = null;
                try {
                    URL url = new URL(imgUrl);
                    con = (HttpURLConnection) url.openConnection();
                    // Connect and read each time out after about five seconds, so a stalled server
                    // returns null instead of blocking the task.
                    con.setConnectTimeout(5080);
                    con.setReadTimeout(5000);
                    con.connect();
                    return BitmapFactory.decodeStream(con.getInputStream());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    // Closes the stream and frees the socket, whether the load worked or not.
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    Logger.e("", "width:" + bitmap.getWidth() + "|" + "height:" + bitmap.getHeight());
                    // Three size bands. Under 150 px wide, the image is scaled up by density
                    // (100x40 at density 3 becomes 300x120). Wider than extraWidth, only the width
                    // is capped and the height is kept. Otherwise the raw pixel size is used.
                    if (bitmap.getWidth() < 150) {
                        //得到父布局的线性布局参数
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageViewTemp.getLayoutParams();
                        params.width = (int) (bitmap.getWidth() * density);
                        params.height = (int) (bitmap.getHeight() * density);
                        imageViewTemp.setLayoutParams(params);
                    } else if (bitmap.getWidth() > extraWidth) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageViewTemp.getLayoutParams();
                        params.width = extraWidth;
                        imageViewTemp.setLayoutParams(params);
                    } else {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageViewTemp.getLayoutParams();
                        params.width = bitmap.getWidth();
                        params.height = bitmap.getHeight();
                        imageViewTemp.setLayoutParams(params);
                    }
                    imageViewTemp.setImageBitmap(bitmap);
                } else {
                    imageViewTemp.setImageResource(R.drawable.icon_subject_default);
                }
            }
        };
        task.execute();
    }


    @Override
    public int getItemCount() {
        return mEduList.size();
    }


    /**
     * Looks up the row's four views once, so each later binding reuses them.
     */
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
