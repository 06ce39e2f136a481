/*
 * Runs a practice exam: initData requests the normal or wrong-question list, setQuestions flattens
 * it into parallel lists of answerable questions and their main questions, and showQuestion draws
 * the page at curPos. Answers are kept as checked flags on each question's options, so paging back
 * and forth keeps them, and next stays disabled until the current page has an answer. On the last
 * page next submits: submitExam scores all pages and starts the result screen. One MediaPlayer
 * plays the main question's audio and is released on every page change and on destroy.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.ExamQuestionContentItemAdapter;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.ExamResultData;
import com.calrelio.score.mvp.ExamSubjectBean;
import com.calrelio.score.mvp.ExamSubjectParam;
import com.calrelio.score.mvp.QuestionSelection;
import com.calrelio.score.utils.GlideUtils;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.utils.Utility;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Practice exam of a course (or its wrong-question set when "wrong" is true). Questions with sub
 * questions are answered one sub question per page, under the text of their main question. Submit
 * hands the result to ShowExamResultActivity.
 */
public class EnglishExamActivity extends BaseImplActivity {
    private TextView tv_exam_subject_title, tv_exam_subject_type, tv_exam_subject_cur, tv_exam_subject_count, tv_exam_from_year,
            tv_exam_subject_time, tv_xt_type, tv_exam_last_question, tv_exam_next_question, textView50;
    private WebView web_exam_question_title, web_exam_question_child_title;
    private NestedScrollView nest_exam_text;
    private LinearLayout linearLayout6;
    private ImageView img_exam_listen_play, img_exam_question_title, img_drawer_thumb;
    private ProgressBar pb_audio_loading;
    private SeekBar seekbar_exam;
    private RecyclerView recyclerView_subject_title, recyclerView_subject_content;
    private FrameLayout fl_mistake_store_empty;
    private ExamQuestionContentItemAdapter examQuestionContentItemAdapter;
    private List<QuestionSelection> questionSelectionList = new ArrayList<>();
    /**
     * One entry per answerable question, with the main question it belongs to at the same index
     * (a question without sub questions is its own main question).
     */
    private List<ExamSubjectBean> questionList = new ArrayList<>();
    private List<ExamSubjectBean> mainQuestionList = new ArrayList<>();
    private String exam_id, exam_cate;
    private boolean isWrongView;
    /**
     * Index shared by questionList and mainQuestionList; it only points at a question after
     * setQuestions found at least one.
     */
    private int curPos;
    private long startTime;
    private MediaPlayer mediaPlayer;
    /**
     * Runs the once-a-second progress loop on the main thread; its callbacks are removed whenever
     * the player is released.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate already sets activity_english_exam from getLayout, so the
        // setContentView below is skipped as a repeat of the same id.
        super.onCreate(savedInstanceState);
        Logger.e("EnglishExamActivity---onCreate");
        setContentView(R.layout.activity_english_exam);
        Intent intent = getIntent();
        exam_id = intent.getStringExtra("exam_id");
        exam_cate = intent.getStringExtra("exam_cate");
        // Read before initView, which uses isWrongView to set the title.
        isWrongView = intent.getBooleanExtra("wrong", false);
        // Taken at creation, so the elapsed time reported on submit also counts the loading of the
        // questions.
        startTime = System.currentTimeMillis();
        // Views and listeners are set before initData starts the request, since the success
        // callback draws into those views.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initData() {
        // The dialog stays up until setQuestions dismisses it.
        showProgressDialog();
        ExamSubjectParam param = new ExamSubjectParam(exam_id);
        if (isWrongView) {
            // Both requests send the same exam id, and either success callback ends in
            // setQuestions.
            mPresenter.getWrongExamSubjectList(Tools.getInstance().getUserToken(), param);
        } else {
            mPresenter.getExamSubjectList(Tools.getInstance().getUserToken(), param);
        }
    }

    @Override
    public void getExamSubjectListSuccess(List<ExamSubjectBean> data) {
        super.getExamSubjectListSuccess(data);
        setQuestions(data);
    }

    @Override
    public void getWrongExamSubjectListSuccess(List<ExamSubjectBean> data) {
        super.getWrongExamSubjectListSuccess(data);
        setQuestions(data);
    }

    /**
     * Main questions A without subs and B with subs b1, b2 give questionList [A, b1, b2] and
     * mainQuestionList [A, B, B]; both lists always grow together, so one index serves both.
     */
    private void setQuestions(List<ExamSubjectBean> data) {
        dismissProgressDialog();
        questionList.clear();
        // Both lists are rebuilt from scratch for each result.
        mainQuestionList.clear();
        if (data != null) {
            for (ExamSubjectBean bean : data) {
                if (bean.getXtquestlist() != null && bean.getXtquestlist().size() > 0) {
                    for (ExamSubjectBean sub : bean.getXtquestlist()) {
                        questionList.add(sub);
                        mainQuestionList.add(bean);
                    }
                } else {
                    questionList.add(bean);
                    mainQuestionList.add(bean);
                }
            }
        }
        // With nothing to answer, the empty view is shown and next hidden, so no page is ever
        // drawn.
        if (questionList.size() == 0) {
            fl_mistake_store_empty.setVisibility(View.VISIBLE);
            tv_exam_next_question.setVisibility(View.GONE);
            return;
        }
        // A reload always restarts at the first page.
        curPos = 0;
        showQuestion();
    }

    private void showQuestion() {
        // Stops any audio of the previous page first; paging between sub questions of the same
        // main question also restarts its audio.
        releaseMediaplayer();
        ExamSubjectBean mainBean = mainQuestionList.get(curPos);
        ExamSubjectBean bean = questionList.get(curPos);
        tv_exam_subject_title.setText(isWrongView ? "错题库" : mainBean.getQuestiontype());
        tv_exam_subject_type.setText(mainBean.getQuestiontype());
        tv_exam_subject_cur.setText("" + (curPos + 1));
        tv_exam_subject_count.setText("/" + questionList.size());
        if (TextUtils.isEmpty(mainBean.getQuestiondescription())) {
            tv_exam_from_year.setVisibility(View.GONE);
        } else {
            tv_exam_from_year.setVisibility(View.VISIBLE);
            tv_exam_from_year.setText(mainBean.getQuestiondescription());
        }
        // Audio, image and main text come from the main question, so every sub question page
        // repeats them.
        linearLayout6.setVisibility(TextUtils.isEmpty(mainBean.getQuestionaudio()) ? View.GONE : View.VISIBLE);
        seekbar_exam.setProgress(0);
        tv_exam_subject_time.setText("");
        if (TextUtils.isEmpty(mainBean.getQuestionimg())) {
            img_exam_question_title.setVisibility(View.GONE);
        } else {
            img_exam_question_title.setVisibility(View.VISIBLE);
            GlideUtils.normalLoad(this, mainBean.getQuestionimg(), R.drawable.icon_subject_default, img_exam_question_title);
        }
        // Text made only of whitespace also hides the block.
        if (TextUtils.isEmpty(mainBean.getQuestion()) || TextUtils.isEmpty(mainBean.getQuestion().trim())) {
            nest_exam_text.setVisibility(View.GONE);
        } else {
            nest_exam_text.setVisibility(View.VISIBLE);
            web_exam_question_title.loadDataWithBaseURL(null, getHtmlContent(mainBean.getQuestion()), "text/html", "utf-8", null);
        }
        // A sub question shows its own text and reading type under the main question.
        if (bean != mainBean && !TextUtils.isEmpty(bean.getQuestion())) {
            web_exam_question_child_title.setVisibility(View.VISIBLE);
            web_exam_question_child_title.loadDataWithBaseURL(null, getHtmlContent(bean.getQuestion()), "text/html", "utf-8", null);
        } else {
            web_exam_question_child_title.setVisibility(View.GONE);
        }
        if (bean != mainBean && !TextUtils.isEmpty(bean.getReading_type())) {
            tv_xt_type.setVisibility(View.VISIBLE);
            tv_xt_type.setText(bean.getReading_type());
        } else {
            tv_xt_type.setVisibility(View.GONE);
        }
        // Options are built once per question and kept on the bean, so answers survive paging.
        if (bean.getQuestionBeanList() == null) {
            ArrayList<String> strings = bean.getQuestion_select();
            if (strings == null || strings.size() == 0) {
                strings = bean.getXtquestion_select();
            }
            List<QuestionSelection> selections = new ArrayList<>();
            if (strings != null) {
                for (String s : strings) {
                    // The first character is the option letter, so "B. cat" gives "B".
                    selections.add(new QuestionSelection(s, s.substring(0, 1), false));
                }
            }
            bean.setQuestionBeanList(selections);
        }
        questionSelectionList.clear();
        // The adapter list holds the same QuestionSelection objects as the bean, so checking one
        // in the adapter records the answer on the bean.
        questionSelectionList.addAll(bean.getQuestionBeanList());
        examQuestionContentItemAdapter.notifyDataSetChanged();
        tv_exam_last_question.setVisibility(curPos > 0 ? View.VISIBLE : View.GONE);
        // The last page turns next into the submit button; the click listener makes the same
        // choice by comparing curPos with the last index.
        tv_exam_next_question.setText(curPos == questionList.size() - 1 ? "交卷" : "下一题");
        // Next is enabled again when the page already holds an answer, for example after paging
        // back.
        nextQuestionEnabled(!TextUtils.isEmpty(getYourAnswer(bean)));
    }

    /**
     * The letters of the checked options, in option order.
     */
    private String getYourAnswer(ExamSubjectBean bean) {
        // With options A to D and B and D checked, the result is "BD"; an empty string means
        // unanswered.
        StringBuilder answer = new StringBuilder();
        if (bean.getQuestionBeanList() != null) {
            for (QuestionSelection selection : bean.getQuestionBeanList()) {
                if (selection.getChecked()) {
                    answer.append(selection.getOption());
                }
            }
        }
        return answer.toString();
    }

    /**
     * Answers are compared ignoring whitespace, case and letter order ("C A" matches "ac").
     */
    private String normalizeAnswer(String answer) {
        // A null stored answer normalizes to "", which a page with any checked option never
        // equals.
        char[] chars = (answer == null ? "" : answer).replaceAll("\\s+", "").toLowerCase().toCharArray();
        // Sorting makes letter order irrelevant: "db" and "bd" both become "bd".
        Arrays.sort(chars);
        return String.valueOf(chars);
    }

    private OnItemSubClick onOptionCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(Object originData, int position) {
            // The tap applies to the page at curPos; position indexes questionSelectionList.
            ExamSubjectBean bean = questionList.get(curPos);
            // A question with select number 1 keeps exactly the tapped option checked; any other
            // number toggles the tapped one, so a multi-choice page can end with none checked,
            // which disables next again.
            if (bean.getQuestionselectnumber() == 1) {//单选
                for (int i = 0; i < questionSelectionList.size(); i++) {
                    questionSelectionList.get(i).setChecked(i == position);
                }
            } else {//多选
                QuestionSelection selection = questionSelectionList.get(position);
                selection.setChecked(!selection.getChecked());
            }
            examQuestionContentItemAdapter.notifyDataSetChanged();
            nextQuestionEnabled(!TextUtils.isEmpty(getYourAnswer(bean)));
        }
    };

    /**
     * Every question is answered by now (next stays disabled until it is). Wrong ids are joined
     * with commas; the score is the sum of the values of the questions answered right.
     */
    private void submitExam() {
        StringBuilder wrongIDs = new StringBuilder();
        float score = 0;
        // Values "2" and "1.5" answered right give 3.5, while wrong questions 12 and 15 give
        // "12,15".
        for (ExamSubjectBean bean : questionList) {
            if (normalizeAnswer(getYourAnswer(bean)).equals(normalizeAnswer(bean.getQuestionanswer()))) {
                score += getQuestionValue(bean);
            } else {
                if (wrongIDs.length() > 0) {
                    wrongIDs.append(",");
                }
                wrongIDs.append(bean.getQuestionid());
            }
        }
        // Whole scores drop the fraction: 4.0 becomes "4", while 3.5 stays "3.5".
        String examScore = score == (int) score ? String.valueOf((int) score) : String.valueOf(score);
        String finishTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // Elapsed whole seconds since onCreate.
        String calcuTime = Utility.String2HDate((int) ((System.currentTimeMillis() - startTime) / 1000));
        ExamResultData examResultData = new ExamResultData(exam_id, examScore, wrongIDs.toString(), exam_cate == null ? "" : exam_cate, finishTime, calcuTime);
        Logger.e("EnglishExam submit:" + examResultData);
        Intent intent = new Intent(this, ShowExamResultActivity.class);
        intent.putExtra("exam_result_data", examResultData);
        startActivity(intent);
        // Finishing removes the exam from the back stack, so going back from the result does not
        // return to answered pages.
        finish();
    }

    private float getQuestionValue(ExamSubjectBean bean) {
        try {
            // Missing or non-numeric values count as 0 points instead of failing the submit.
            return TextUtils.isEmpty(bean.getQuestionvalue()) ? 0 : Float.parseFloat(bean.getQuestionvalue());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void nextQuestionEnabled(boolean enabled) {
        // Background and enabled state change together, so the button looks disabled whenever taps
        // are ignored.
        tv_exam_next_question.setBackgroundResource(enabled ? R.drawable.shape_rec_green01c4_corner9 : R.drawable.shape_rec_greena7ea_corner9);
        tv_exam_next_question.setEnabled(enabled);
    }

    @Override
    protected void initView() {
        tv_exam_subject_title = findViewById(R.id.tv_exam_subject_title);
        tv_exam_subject_type = findViewById(R.id.tv_exam_subject_type);
        tv_exam_subject_cur = findViewById(R.id.tv_exam_subject_cur);
        tv_exam_subject_count = findViewById(R.id.tv_exam_subject_count);
        tv_exam_from_year = findViewById(R.id.tv_exam_from_year);
        tv_exam_subject_time = findViewById(R.id.tv_exam_subject_time);
        tv_xt_type = findViewById(R.id.tv_xt_type);
        tv_exam_last_question = findViewById(R.id.tv_exam_last_question);
        tv_exam_next_question = findViewById(R.id.tv_exam_next_question);
        textView50 = findViewById(R.id.textView50);
        web_exam_question_title = findViewById(R.id.web_exam_question_title);
        web_exam_question_child_title = findViewById(R.id.web_exam_question_child_title);
        nest_exam_text = findViewById(R.id.nest_exam_text);
        linearLayout6 = findViewById(R.id.linearLayout6);
        img_exam_listen_play = findViewById(R.id.img_exam_listen_play);
        img_exam_question_title = findViewById(R.id.img_exam_question_title);
        img_drawer_thumb = findViewById(R.id.img_drawer_thumb);
        pb_audio_loading = findViewById(R.id.pb_audio_loading);
        seekbar_exam = findViewById(R.id.seekbar_exam);
        recyclerView_subject_title = findViewById(R.id.recyclerView_subject_title);
        recyclerView_subject_content = findViewById(R.id.recyclerView_subject_content);
        fl_mistake_store_empty = findViewById(R.id.fl_mistake_store_empty);
        // Sub questions get a page each, so the sub question tabs and the collapse thumb are unused.
        recyclerView_subject_title.setVisibility(View.GONE);
        textView50.setVisibility(View.GONE);
        img_drawer_thumb.setVisibility(View.GONE);
        fl_mistake_store_empty.setVisibility(View.GONE);
        tv_exam_from_year.setVisibility(View.GONE);
        tv_xt_type.setVisibility(View.GONE);
        pb_audio_loading.setVisibility(View.GONE);
        tv_exam_last_question.setVisibility(View.GONE);
        // The seek bar only displays progress; the user cannot drag it.
        seekbar_exam.setEnabled(false);
        if (isWrongView) {
            tv_exam_subject_title.setText("错题库");
        }
        // Only the main question view runs JavaScript; the child title keeps the WebView default.
        web_exam_question_title.getSettings().setJavaScriptEnabled(true);
        nextQuestionEnabled(false);
        // The adapter shares questionSelectionList, which showQuestion refills in place.
        examQuestionContentItemAdapter = new ExamQuestionContentItemAdapter(this, questionSelectionList, onOptionCallback);
        recyclerView_subject_content.setAdapter(examQuestionContentItemAdapter);
    }

    @Override
    protected void initListener() {
        tv_exam_last_question.setOnClickListener(new View.OnClickListener() {//上一题
            @Override
            public void onClick(View v) {
                // Previous is hidden on the first page; the check also keeps curPos from going
                // below 0.
                if (curPos > 0) {
                    curPos--;
                    showQuestion();
                }
            }
        });
        tv_exam_next_question.setOnClickListener(new View.OnClickListener() {//下一题||交卷
            @Override
            public void onClick(View v) {
                // Before the last page next pages forward; on it, the player is released and the
                // exam submitted.
                if (curPos < questionList.size() - 1) {
                    curPos++;
                    showQuestion();
                } else {
                    releaseMediaplayer();
                    submitExam();
                }
            }
        });
        img_exam_listen_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No player: create and prepare one; playing: pause; paused: resume.
                if (mediaPlayer == null) {
                    pb_audio_loading.setVisibility(View.VISIBLE);
                    // The pause icon shows while the audio is still being prepared.
                    img_exam_listen_play.setImageResource(R.drawable.icon_exam_listen_pause);
                    mediaPlayer = new MediaPlayer();
                    try {
                        // The audio belongs to the main question of the current page.
                        mediaPlayer.setDataSource(EnglishExamActivity.this, Uri.parse(mainQuestionList.get(curPos).getQuestionaudio()));
                        mediaPlayer.setOnPreparedListener(onPreparedListener);
                        mediaPlayer.setOnCompletionListener(onCompletionListener);
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        // A failed data source drops the half-built player, so the next tap starts
                        // over.
                        releaseMediaplayer();
                        showToast("音频加载失败");
                    }
                } else if (mediaPlayer.isPlaying()) {
                    // Pausing keeps the player, so resuming continues from the same position.
                    mediaPlayer.pause();
                    img_exam_listen_play.setImageResource(R.drawable.icon_exam_listen_play);
                } else {
                    mediaPlayer.start();
                    img_exam_listen_play.setImageResource(R.drawable.icon_exam_listen_pause);
                }
            }
        });
    }

    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            pb_audio_loading.setVisibility(View.GONE);
            // Playback starts only once preparation finishes, and the progress loop starts with
            // it.
            mp.start();
            handler.post(progressRunnable);
        }
    };

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Finishing clears the player, so the next tap prepares the audio again from the
            // start.
            releaseMediaplayer();
        }
    };

    /**
     * Once a second while a player exists: progress in percent and the remaining time.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop once the player is gone.
            if (mediaPlayer == null) {
                return;
            }
            if (mediaPlayer.isPlaying() && mediaPlayer.getDuration() > 0) {
                // Duration 200000 ms at position 50000 ms gives progress 25 and 150 remaining
                // seconds passed to String2HDate.
                seekbar_exam.setProgress(mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration());
                tv_exam_subject_time.setText(Utility.String2HDate((mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000));
            }
            // Reposted even while paused, so the display resumes updating when playback continues.
            handler.postDelayed(this, 1000);
        }
    };

    private void releaseMediaplayer() {
        // Callbacks go first so the loop cannot touch a released player; with no player only the
        // views are reset.
        handler.removeCallbacks(progressRunnable);
        pb_audio_loading.setVisibility(View.GONE);
        img_exam_listen_play.setImageResource(R.drawable.icon_exam_listen_play);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also closes the loading dialog in case the screen goes away while the request is
        // pending.
        dismissProgressDialog();
        // Releases the player when the screen goes away, including in the middle of playback.
        releaseMediaplayer();
    }

    /**
     * Escaped markup ("&lt;p&gt;") is decoded first; images and videos are fitted to the width.
     */
    private String getHtmlContent(String htmlContent) {
        // When the string contains "&lt;", fromHtml turns it into plain text whose decoded tags
        // Jsoup then parses; real tags in such a string are dropped.
        Document doc = htmlContent.contains("&lt;") ? Jsoup.parse(Html.fromHtml(htmlContent).toString()) : Jsoup.parse(htmlContent);
        for (Element element : doc.select("img, video")) {
            element.attr("width", "100%");
            element.attr("height", "auto");
            // Any existing inline style on these elements is replaced.
            element.attr("style", "width:100%;height:auto");
        }
        return doc.toString();
    }

    @Override
    public int getLayout() {
        // BaseActivity.onCreate sets this layout before the explicit call in onCreate, which then
        // does nothing.
        return R.layout.activity_english_exam;
    }
}
