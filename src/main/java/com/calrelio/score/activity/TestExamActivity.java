/*
 * Runs one exam session: it loads the question list for an exam id and shows one main question at
 * a time, with its HTML text, image, optional audio and answer options. Each chosen answer goes
 * into a map keyed by question id, and the answers are graded when the last question is submitted.
 * Data flows from the presenter callback into examSubjectList. initCurQuestionUi renders the
 * question at curMainQuestionPos, and updateXTAnswer fills the option list shared with the
 * adapter. A main-thread Handler gets both the WebView height check and the once-a-second audio
 * ticks from a background thread, which shares the volatile isStartAudio flag with the player
 * callbacks.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.ExamQuestionContentItemAdapter;
import com.calrelio.score.adapter.ExamQuestionImgsItemAdapter;
import com.calrelio.score.adapter.ExamQuestionTitleItemAdapter;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.ExamSubjectBean;
import com.calrelio.score.mvp.QuestionSelection;
import com.calrelio.score.mvp.SubmitExamResult;
import com.calrelio.score.mvp.TestExamQuestionParam;
import com.calrelio.score.mvp.TestExamResultData;
import com.calrelio.score.mvp.YourSelectionBean;
import com.calrelio.score.utils.GlideUtils;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.utils.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TestExamActivity extends BaseImplActivity {
    private TextView tv_exam_subject_time;
    private WebView web_exam_question_title, web_exam_question_child_title;
    private ConstraintLayout cst_first_layer, cst_exam_second_layer;
    private ImageView img_exam_listen_play, img_drawer_thumb, img_exam_question_title;
    private TextView tv_exam_last_question, tv_exam_next_question, tv_exam_from_year, tv_exam_subject_cur, tv_exam_subject_type, tv_exam_subject_count, tv_exam_subject_title, tv_xt_type;
    private ProgressBar pb_audio_loading;
    private LinearLayout linearLayout6;
    private NestedScrollView nest_exam_text, nest_whole;
    private TextView textView50;
    private SeekBar seekbar_exam;
    private RecyclerView recyclerView_subject_title, recyclerView_subject_content;//大题题型题目（既定的），大题选项内容
    private ExamQuestionTitleItemAdapter examQuestionTitleItemAdapter;//大题题型题目（既定的）
    private ExamQuestionImgsItemAdapter examQuestionImgsItemAdapter;
    private ExamQuestionContentItemAdapter examQuestionContentItemAdapter;//大题选项内容
    private List<ExamSubjectBean> allExamSubjectList = new ArrayList<>();
    /**
     * Main questions in display order; curMainQuestionPos indexes into this list, and its size
     * decides when the next button turns into the submit button.
     */
    private List<ExamSubjectBean> examSubjectList = new ArrayList<>();
    /**
     * Sub-questions of the current main question. The same list instance is handed to the title
     * adapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<ExamSubjectBean> xtExamSubjectList = new ArrayList<>();
    /**
     * Options currently on screen, shared with the content adapter. It is refilled in place from
     * the option entries built for or cached on the question being answered.
     */
    private List<QuestionSelection> questionSelectionList = new ArrayList<>();
    private List<Float> answerSelectedList = new ArrayList<>();
    /**
     * One YourSelectionBean per answered question id, holding the chosen letters plus the correct
     * answer and value. A question that was never tapped has no entry, so submitExam neither
     * grades it nor lists it.
     */
    private HashMap<String, YourSelectionBean> mistakeStoreMap = new HashMap<>();
    private FrameLayout fl_mistake_store_empty;
    private String exam_id, exam_cate;
    private TestExamResultData examResultData;
    /**
     * Volatile because it is written on the main thread by the player callbacks and
     * releaseMediaplayer, and read by the ticker thread's loop.
     */
    private volatile boolean isStartAudio;
    private ExamSubjectBean curExamSubjectBean;
    private boolean isTestExam, isWrongView;
    /**
     * curMainQuestionPos indexes examSubjectList and curSubQuestionTitlePos indexes
     * xtExamSubjectList; both start at the first entry.
     */
    private int curMainQuestionPos = 0, curSubQuestionTitlePos = 0, curSubQuestionPos = 0, testExamType;

    private float calculateScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addAIActivity(this);
        Logger.e("EnglishExamActivity---onCreate");
        setContentView(R.layout.activity_english_exam);
        Intent intent = getIntent();
        exam_id = intent.getStringExtra("exam_id");
        exam_cate = intent.getStringExtra("exam_cate");
        isWrongView = intent.getBooleanExtra("wrong", false);
        testExamType = intent.getIntExtra("testExamType", 0);
        // Result holder seeded with this exam id and zero values; submitExam later fills in the
        // score, the right and wrong id lists and the answer map.
        examResultData = new TestExamResultData("", exam_id, "0", "0", null, null, null);
        // Screen height is read before any view work because the Handler compares the question
        // WebView height against half of it.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        Logger.loge("screenHeight", "screenHeight:" + screenHeight);
        // initView must run first, because it creates the adapters that the question-list callback
        // started by initData later notifies.
        initView();
        initData();
        initListener();
    }

    /**
     * Offset in dp subtracted from half the screen height to get the threshold for collapsing long
     * question text.
     */
    private int distanceOffset = 100;

    @Override
    protected void initData() {
        // The dialog stays up through the request and is dismissed on an empty result, on blank
        // question text, or by the Handler once the question page has loaded.
        showProgressDialog();
        // The response arrives in getTestExamQuestionsListSuccess, which copies it into
        // examSubjectList and renders the first question.
        mPresenter.getTestExamQuestionsList(Tools.getInstance().getUserToken(), new TestExamQuestionParam(exam_id));
    }

    @Override
    public void getTestExamQuestionsListSuccess(List<ExamSubjectBean> examList) {
        super.getTestExamQuestionsListSuccess(examList);
        // A null or empty list only dismisses the dialog, so the screen keeps its initial empty
        // state and no question is rendered.
        if (examList != null && examList.size() > 0) {
            examSubjectList.clear();
            examSubjectList.addAll(examList);

            // With a single question the next button reads "交卷" from the start, matching the
            // next-click handler, which submits straight away when the list size is 1.
            if (examSubjectList.size() == 1) {
                tv_exam_next_question.setText("交卷");
            }
            initCurQuestionUi();
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Renders the question at curMainQuestionPos: header texts, the counter, description, audio
     * row, image, sub-question tabs, options and finally the HTML text. It must be called again
     * after every change of curMainQuestionPos.
     */
    private void initCurQuestionUi() {
        img_drawer_thumb.setVisibility(View.GONE);
        curExamSubjectBean = examSubjectList.get(curMainQuestionPos);
        if (curExamSubjectBean != null) {
            if (isWrongView) {
                tv_exam_subject_title.setText("错题库");
            } else {
                tv_exam_subject_title.setText(curExamSubjectBean.getQuestiontype());
            }
            tv_exam_subject_type.setText(curExamSubjectBean.getQuestiontype());
            // The counter is 1-based: position 2 in a list of 10 shows "3" and "/10".
            tv_exam_subject_cur.setText("" + ((curMainQuestionPos) + 1));
            tv_exam_subject_count.setText("/" + examSubjectList.size());
            if (TextUtils.isEmpty(curExamSubjectBean.getQuestiondescription())) {
                tv_exam_from_year.setVisibility(View.GONE);
            } else {
                tv_exam_from_year.setVisibility(View.VISIBLE);
                tv_exam_from_year.setText(curExamSubjectBean.getQuestiondescription());
            }
            // The audio row appears only when the question has an audio URL; the play button reads
            // that URL from curExamSubjectBean.
            if (TextUtils.isEmpty(curExamSubjectBean.getQuestionaudio())) {
                linearLayout6.setVisibility(View.GONE);
            } else {
                linearLayout6.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(curExamSubjectBean.getQuestionimg())) {
                img_exam_question_title.setVisibility(View.VISIBLE);
                GlideUtils.normalLoad(this, curExamSubjectBean.getQuestionimg(), R.drawable.icon_subject_default, img_exam_question_title);
            } else {
                img_exam_question_title.setVisibility(View.GONE);
            }
            updateSubQuestionEmptyUI();
            // The restored tab is the last sub-question whose selected flag is set. Flags false,
            // true, false give index 1; no set flag falls back to index 0. That entry is then
            // marked selected.
            if (curExamSubjectBean.getXtquestlist() != null && curExamSubjectBean.getXtquestlist().size() > 0) {
                xtExamSubjectList.clear();
                xtExamSubjectList.addAll(curExamSubjectBean.getXtquestlist());
                boolean hasSelected = false;
                for (int i = 0; i < xtExamSubjectList.size(); i++) {
                    if (xtExamSubjectList.get(i).getSelected()) {
                        curSubQuestionTitlePos = i;
                        hasSelected = true;
                    }
                }
                if (!hasSelected) {//如果没有选中状态
                    curSubQuestionTitlePos = 0;
                }
                xtExamSubjectList.get(curSubQuestionTitlePos).setSelected(true);
                examQuestionTitleItemAdapter.notifyDataSetChanged();
                // The reading-type label is per sub-question and is hidden when that sub-question
                // has none.
                if (TextUtils.isEmpty(xtExamSubjectList.get(curSubQuestionTitlePos).getReading_type())) {
                    tv_xt_type.setVisibility(View.GONE);
                } else {
                    tv_xt_type.setVisibility(View.VISIBLE);
                    tv_xt_type.setText(xtExamSubjectList.get(curSubQuestionTitlePos).getReading_type());
                }
                updateXTQuestion(xtExamSubjectList.get(curSubQuestionTitlePos).getQuestion());
                updateXTAnswer();
            } else {
                updateXTAnswer();
            }
            // For blank question text the panel is hidden and an empty page is loaded to clear the
            // previous question's text. The dialog is dismissed here because no page load will
            // post the Handler's height message.
            if (TextUtils.isEmpty(curExamSubjectBean.getQuestion().trim())) {
                dismissProgressDialog();
                nest_exam_text.setVisibility(View.GONE);
                web_exam_question_title.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            } else {
                // The listener records the measured height on each layout pass. It is removed
                // again in Handler message 0, so each question load adds and removes exactly one
                // registration.
                web_exam_question_title.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                nest_exam_text.setVisibility(View.VISIBLE);
                Html.fromHtml(curExamSubjectBean.getQuestion().trim());
                web_exam_question_title.clearFormData();
                web_exam_question_title.clearMatches();
                web_exam_question_title.clearHistory();
                // This dialog is dismissed by Handler message 0, which onPageFinished posts after
                // the new page loads.
                showProgressDialog();
                String htmlContent = getHtmlContent(curExamSubjectBean.getQuestion());
                web_exam_question_title.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
                Logger.e("getViewTreeObserver:", "WebView reset content:" + htmlContent);
            }
        }
    }

    /**
     * Shows the current sub-question's text in the second WebView, or hides it when the text is
     * blank. Unlike the main text, this WebView is never measured or collapsed.
     */
    private void updateXTQuestion(String descContent) {
        if (TextUtils.isEmpty(descContent.trim())) {
            web_exam_question_child_title.setVisibility(View.GONE);
        } else {
            web_exam_question_child_title.setVisibility(View.VISIBLE);
            Logger.e("小题题目->" + descContent);
            String htmlContent = getHtmlContent(descContent);
            web_exam_question_child_title.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
        }
    }

    /**
     * ismain equal to 1 marks a main question that carries sub-questions. Only then are the
     * sub-question tabs and their label shown; otherwise they and the sub-question WebView are
     * hidden.
     */
    private void updateSubQuestionEmptyUI() {
        if (curExamSubjectBean.getIsmain() == 1) {
            recyclerView_subject_title.setVisibility(View.VISIBLE);
            textView50.setVisibility(View.VISIBLE);
        } else {
            recyclerView_subject_title.setVisibility(View.GONE);
            textView50.setVisibility(View.GONE);
            web_exam_question_child_title.setVisibility(View.GONE);
        }
    }

    /**
     * Fills questionSelectionList for whatever is being answered: the selected sub-question when
     * ismain is 1, or else the main question itself. Option entries are built once from the option
     * strings and stored on the bean, and later visits reuse them, so earlier choices show again.
     */
    private void updateXTAnswer() {
        if (curExamSubjectBean.getIsmain() == 1) {
            questionSelectionList.clear();
            // A sub-question with no option strings leaves the option list empty after the clear
            // above.
            if (xtExamSubjectList.get(curSubQuestionTitlePos).getXtquestion_select().size() > 0) {
                if (xtExamSubjectList.get(curSubQuestionTitlePos).getQuestionBeanList() == null) {
                    List<QuestionSelection> questionSelections = new ArrayList<>();
                    ArrayList<String> xtquestion_select = xtExamSubjectList.get(curSubQuestionTitlePos).getXtquestion_select();
                    for (int i = 0; i < xtquestion_select.size(); i++) {
                        // The option letter is the first character of the option text, so "B.
                        // apple" gives "B"; submitExam compares these letters with the stored
                        // answer.
                        questionSelections.add(new QuestionSelection(xtquestion_select.get(i), xtquestion_select.get(i).substring(0, 1), false));
                    }
                    xtExamSubjectList.get(curSubQuestionTitlePos).setQuestionBeanList(questionSelections);
                    questionSelectionList.addAll(questionSelections);
                } else {
                    questionSelectionList.addAll(xtExamSubjectList.get(curSubQuestionTitlePos).getQuestionBeanList());
                    // On a revisit, counts the sub-questions that have at least one checked option
                    // and enables next only when all of them count. The loop stops at the first
                    // sub-question, other than the last, whose options were never built. With four
                    // sub-questions where the third was never opened, at most 2 are counted and
                    // next stays disabled.
                    int answeredSubCount = 0;
                    for (int i = 0; i < xtExamSubjectList.size(); i++) {
                        // stop at the first sub question without options, unless it is the last one
                        if (xtExamSubjectList.get(i).getQuestionBeanList() == null && i < xtExamSubjectList.size() - 1) {
                            break;
                        }
                        List<QuestionSelection> subSelections = xtExamSubjectList.get(i).getQuestionBeanList();
                        for (int ii = 0; subSelections != null && ii < subSelections.size(); ii++) {
                            if (subSelections.get(ii).getChecked()) {
                                answeredSubCount++;
                                break;
                            }
                        }
                    }
                    Logger.loge("test_value", "answeredSubCount:" + answeredSubCount);
                    if (answeredSubCount == xtExamSubjectList.size()) {
                        nextQuestionEnabled(true);
                    }
                }
                updateXTQuestion(xtExamSubjectList.get(curSubQuestionTitlePos).getQuestion());
            }
        } else {
            // A main question without sub-questions re-enables next on a revisit if any of its
            // cached options is checked. On a first visit it only builds the options and leaves
            // the button as the caller set it.
            questionSelectionList.clear();
            if (curExamSubjectBean.getQuestionBeanList() != null) {
                questionSelectionList.addAll(curExamSubjectBean.getQuestionBeanList());
                for (int i = 0; i < questionSelectionList.size(); i++) {
                    if (questionSelectionList.get(i).getChecked()) {
                        nextQuestionEnabled(true);
                        break;
                    }
                }
            } else {
                ArrayList<String> question_select = curExamSubjectBean.getQuestion_select();
                List<QuestionSelection> questionSelections = new ArrayList<>();
                for (int i = 0; i < question_select.size(); i++) {
                    questionSelections.add(new QuestionSelection(question_select.get(i), question_select.get(i).substring(0, 1), false));
                }
                curExamSubjectBean.setQuestionBeanList(questionSelections);
                questionSelectionList.addAll(questionSelections);
            }
        }
        examQuestionContentItemAdapter.notifyDataSetChanged();
    }

    private ViewTreeObserver viewTreeObserver;
    private int webViewHeight, screenHeight;
    /**
     * Created on the thread that builds the activity, so both messages run on the UI thread.
     * Message 0 decides whether the question text is collapsed or expanded; message 1 is an audio
     * progress tick.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Removing the listener freezes webViewHeight at the value measured for this page,
                // so later layout passes cannot change the height the drawer expands to.
                web_exam_question_title.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
                Logger.e("Webview-Height:" + webViewHeight);
                // For example, with screenHeight 2000 and a dp2Px(100) of 300, the threshold is
                // 700. A 900 px page collapses to 180 dp and shows the drawer thumb, while a 500
                // px page expands to 510 px.
                if (webViewHeight > screenHeight / 2 - Utility.dp2Px(distanceOffset)) {
                    wrapTextNestScroll();
                    img_drawer_thumb.setVisibility(View.VISIBLE);
                } else {
                    img_drawer_thumb.setVisibility(View.GONE);
                    expandNestHeight();
                    // expandNestHeight resets the tag to 0, so it is set to 1 afterwards to record
                    // the expanded state for the drawer toggle.
                    nest_exam_text.setTag(1);
                }
                dismissProgressDialog();
            } else if (msg.what == 1) {
                // A tick still queued when the player is released is dropped by this null check.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    // Progress is a percentage: 30000 ms played of 120000 gives 25. The label gets
                    // the remaining (120000 - 30000) / 1000 = 90 seconds.
                    seekbar_exam.setProgress((mediaPlayer.getCurrentPosition() * 100) / mediaPlayer.getDuration());
                    String time = Utility.String2HDate((mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000);
                    Logger.loge("time:" + time, "duration:" + mediaPlayer.getDuration());
                    tv_exam_subject_time.setText(time);
                }
            }
        }
    };
    /**
     * XT题型选项ItemClick
     */
    private OnItemSubClick onSortItemCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            // A tap on a sub-question tab makes it the only selected one and reloads the option
            // list for it through updateXTAnswer.
            curSubQuestionTitlePos = position;
            for (int i = 0; i < xtExamSubjectList.size(); i++) {
                if (i == position) {
                    xtExamSubjectList.get(i).setSelected(true);
                } else {
                    xtExamSubjectList.get(i).setSelected(false);
                }
            }
            examQuestionTitleItemAdapter.notifyDataSetChanged();
            updateXTAnswer();
        }

        @Override
        public void onItemClick(Object originData, int position) {//选项Item
            // The answer target is the selected sub-question for a main question with
            // sub-questions, and the main question otherwise. This local shadows the field of the
            // same name.
            ExamSubjectBean curExamSubjectBean = null;
            if (TestExamActivity.this.curExamSubjectBean.getIsmain() == 1) {
                curExamSubjectBean = xtExamSubjectList.get(curSubQuestionTitlePos);
            } else {
                curExamSubjectBean = examSubjectList.get(curMainQuestionPos);
            }
            QuestionSelection questionSelection = questionSelectionList.get(position);
            // questionselectnumber 1 means single choice; every other value takes the
            // multiple-choice branch.
            if (curExamSubjectBean.getQuestionselectnumber() == 1) {//单选
                // In single choice only the tapped option stays checked, and the stored letter is
                // replaced on each tap, so tapping A and then C stores "C".
                for (int i = 0; i < questionSelectionList.size(); i++) {
                    if (i == position) {
                        questionSelectionList.get(i).setChecked(true);
                        curExamSubjectBean.setCurPosYouDoSelected(true);
                    } else {
                        questionSelectionList.get(i).setChecked(false);
                    }
                }
                Logger.loge("answer_substring", questionSelection.getOption());
                YourSelectionBean yourSelectionBean = mistakeStoreMap.get(curExamSubjectBean.getQuestionid());
                if (yourSelectionBean == null) {
                    yourSelectionBean = new YourSelectionBean(curExamSubjectBean.getQuestionid(), questionSelection.getOption(), null, curExamSubjectBean.getQuestionanswer(), curExamSubjectBean.getQuestionvalue());
                    mistakeStoreMap.put(curExamSubjectBean.getQuestionid(), yourSelectionBean);
                } else {
                    Logger.loge("我的答案", "" + questionSelection.getOption());
                    yourSelectionBean.setYourSingleAnswer(questionSelection.getOption());
                }
            } else {//多选
                // Multiple choice toggles the tapped option, and the stored letters are edited to
                // match. For example, "AC" plus a tap on C gives "A", a tap on B gives "AB", and a
                // tap on A in "ABC" gives "BC". Unchecking the last checked option clears the
                // stored letters.
                questionSelectionList.get(position).setChecked(!questionSelectionList.get(position).getChecked());
                int yourDoSelectionNum = 0;
                for (int i = 0; i < questionSelectionList.size(); i++) {
                    if (questionSelectionList.get(i).getChecked()) {
                        yourDoSelectionNum++;
                    }
                }
                // While at least one option stays checked, the first tap creates the map entry
                // with the tapped letter as the multiple answer, and later taps edit those
                // letters.
                if (yourDoSelectionNum > 0) {
                    curExamSubjectBean.setCurPosYouDoSelected(true);
                    YourSelectionBean yourSelectionBean = mistakeStoreMap.get(curExamSubjectBean.getQuestionid());
                    if (yourSelectionBean == null) {
                        yourSelectionBean = new YourSelectionBean(curExamSubjectBean.getQuestionid(), null, questionSelection.getOption(), curExamSubjectBean.getQuestionanswer(), curExamSubjectBean.getQuestionvalue());
                        mistakeStoreMap.put(curExamSubjectBean.getQuestionid(), yourSelectionBean);
                    } else {
                        Logger.loge("我的答案", "" + questionSelection.getOption());
                        String yourMultiAnswer = yourSelectionBean.getYourMultiAnswer();
                        int index = yourMultiAnswer.indexOf(questionSelection.getOption());
                        if (index != -1) {//包含此字母，移除
                            if (index == 0) {
                                yourSelectionBean.setYourMultiAnswer(yourMultiAnswer.substring(index + 1));
                            } else if (index == yourMultiAnswer.length() - 1) {
                                yourSelectionBean.setYourMultiAnswer(yourMultiAnswer.substring(0, index));
                            } else {
                                yourSelectionBean.setYourMultiAnswer(yourMultiAnswer.substring(0, index) + yourMultiAnswer.substring(index + 1));
                            }
                        } else {//不包含此字母，追加
                            yourSelectionBean.setYourMultiAnswer(yourSelectionBean.getYourMultiAnswer() + questionSelection.getOption());
                        }
                    }
                    Logger.loge("我的多选答案", "" + mistakeStoreMap.get(curExamSubjectBean.getQuestionid()).getYourMultiAnswer());
                } else if (mistakeStoreMap.get(curExamSubjectBean.getQuestionid()) != null) {
                    mistakeStoreMap.get(curExamSubjectBean.getQuestionid()).setYourMultiAnswer("");
                }
            }
            examQuestionContentItemAdapter.notifyDataSetChanged();
            // For a main question with sub-questions, next is enabled only when every sub-question
            // has its answered flag, so 3 of 4 keeps it disabled. Otherwise any option tap enables
            // it.
            if (TestExamActivity.this.curExamSubjectBean.getIsmain() == 1) {
                int selectedSubCount = 0;
                for (int i = 0; i < xtExamSubjectList.size(); i++) {
                    if (xtExamSubjectList.get(i).getCurPosYouDoSelected()) {
                        selectedSubCount++;
                    }
                }
                if (selectedSubCount == xtExamSubjectList.size()) {
                    nextQuestionEnabled(true);
                }
            } else {
                nextQuestionEnabled(true);
            }
        }
    };
    /**
     * Records the main WebView's measured height on every layout pass while attached; drawer
     * expansion and the collapse threshold use this value.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            webViewHeight = web_exam_question_title.getMeasuredHeight();
            Logger.e("OnGlobalLayoutListener-webViewHeight:" + webViewHeight);
        }
    };
    private MediaPlayer mediaPlayer;
    /**
     * The flag is set before the ticker thread starts; otherwise the ticker's while loop would see
     * false and exit at once.
     */
    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            pb_audio_loading.setVisibility(View.GONE);
            mediaPlayer.start();
            isStartAudio = true;
            new Thread(runnable).start();
        }
    };
    /**
     * Clearing the flag ends the ticker loop, and the release sets the field to null, so the next
     * tap on play builds a new player from the start of the audio.
     */
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            isStartAudio = false;
            img_exam_listen_play.setImageResource(R.drawable.icon_exam_listen_play);
            releaseMediaplayer();
        }
    };
    /**
     * This runs on a background thread and only posts message 1. It stops once isStartAudio is
     * false, which happens on completion and whenever the player is released.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Posts one progress tick per second for as long as the flag stays true, including
            // while paused, when the Handler skips the update.
            while (isStartAudio) {
                handler.sendEmptyMessage(1);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    };

    @Override
    protected void initView() {
        // Binds the views and sets their starting state; this must finish before the question list
        // arrives, because the adapters created at the end are notified by initCurQuestionUi.
        web_exam_question_title = findViewById(R.id.web_exam_question_title);
        web_exam_question_child_title = findViewById(R.id.web_exam_question_child_title);
        web_exam_question_title.clearCache(true);
        web_exam_question_child_title.clearCache(true);
        pb_audio_loading = findViewById(R.id.pb_audio_loading);
        tv_exam_subject_title = findViewById(R.id.tv_exam_subject_title);
        tv_exam_subject_type = findViewById(R.id.tv_exam_subject_type);
        tv_exam_subject_count = findViewById(R.id.tv_exam_subject_count);
        tv_exam_subject_cur = findViewById(R.id.tv_exam_subject_cur);
        tv_exam_from_year = findViewById(R.id.tv_exam_from_year);
        tv_exam_from_year.setVisibility(View.GONE);
        linearLayout6 = findViewById(R.id.linearLayout6);
        img_exam_listen_play = findViewById(R.id.img_exam_listen_play);
        tv_exam_subject_time = findViewById(R.id.tv_exam_subject_time);
        nest_exam_text = findViewById(R.id.nest_exam_text);
        nest_whole = findViewById(R.id.nest_whole);
        seekbar_exam = findViewById(R.id.seekbar_exam);
        cst_first_layer = findViewById(R.id.cst_first_layer);
        cst_exam_second_layer = findViewById(R.id.cst_exam_second_layer);
        recyclerView_subject_title = findViewById(R.id.recyclerView_subject_title);
        recyclerView_subject_content = findViewById(R.id.recyclerView_subject_content);
        img_drawer_thumb = findViewById(R.id.img_drawer_thumb);
        tv_xt_type = findViewById(R.id.tv_xt_type);
        tv_exam_last_question = findViewById(R.id.tv_exam_last_question);
        tv_exam_next_question = findViewById(R.id.tv_exam_next_question);
        img_exam_question_title = findViewById(R.id.img_exam_question_title);
        textView50 = findViewById(R.id.textView50);
        fl_mistake_store_empty = findViewById(R.id.fl_mistake_store_empty);
        fl_mistake_store_empty.setVisibility(View.GONE);
        tv_xt_type.setVisibility(View.GONE);
        if (isWrongView) {
            tv_exam_subject_title.setText("错题库");
        }
        // JavaScript is enabled only on the main question WebView; the sub-question WebView keeps
        // its default settings.
        WebSettings webSettings = web_exam_question_title.getSettings();
        webSettings.setJavaScriptEnabled(true);
        web_exam_question_title.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.e("Webview-onPageFinished");
                // The 200 ms delay lets layout passes after the page finishes update webViewHeight
                // before message 0 reads it.
                handler.sendEmptyMessageDelayed(0, 200);
            }
        });
        pb_audio_loading.setVisibility(View.GONE);
        // Tag 0 means the question text is collapsed and 1 means expanded; the drawer thumb click
        // reads this tag.
        nest_exam_text.setTag(0);
        tv_exam_last_question.setVisibility(View.GONE);
        // Next stays disabled until an answer enables it through nextQuestionEnabled.
        nextQuestionEnabled(false);
        // The seek bar only displays playback progress set by Handler message 1; it cannot be
        // dragged.
        seekbar_exam.setEnabled(false);
        // Both adapters receive the activity's own lists and the same callback, which is why the
        // lists are always mutated in place and then followed by notifyDataSetChanged.
        examQuestionTitleItemAdapter = new ExamQuestionTitleItemAdapter(this, xtExamSubjectList, onSortItemCallback);
        recyclerView_subject_title.setAdapter(examQuestionTitleItemAdapter);
        examQuestionContentItemAdapter = new ExamQuestionContentItemAdapter(this, questionSelectionList, onSortItemCallback);
        recyclerView_subject_content.setAdapter(examQuestionContentItemAdapter);
    }

    @Override
    protected void initListener() {
        tv_exam_last_question.setOnClickListener(new View.OnClickListener() {//上一题
            @Override
            public void onClick(View v) {
                // Any playing audio is released before switching, because the player is tied to
                // the question it was started for.
                releaseMediaplayer();
                if (curMainQuestionPos > 0) {
                    curMainQuestionPos--;
                    // A question being returned to was already passed, so next is enabled right
                    // away.
                    nextQuestionEnabled(true);
                    // Moving back to the second-to-last question restores the "下一题" label that
                    // reaching the last question changed. With 5 questions, going back from index
                    // 4 to 3 resets it.
                    if (curMainQuestionPos == examSubjectList.size() - 2) {
                        tv_exam_next_question.setText("下一题");
                    }
                    if (curMainQuestionPos == 0) {
                        if (tv_exam_last_question.getVisibility() == View.VISIBLE) {
                            tv_exam_last_question.setVisibility(View.GONE);
                        }
                    }
                    initCurQuestionUi();
                }
            }
        });
        tv_exam_next_question.setOnClickListener(new View.OnClickListener() {//下一题||提交
            @Override
            public void onClick(View v) {
                releaseMediaplayer();
                if (examSubjectList.size() == 1) {//只有一题
                    submitExam();
                } else {
                    // Each newly shown question starts with next disabled until it is answered, or
                    // until updateXTAnswer finds earlier answers.
                    nextQuestionEnabled(false);
                    if (tv_exam_last_question.getVisibility() != View.VISIBLE) {
                        tv_exam_last_question.setVisibility(View.VISIBLE);
                    }
                    if (curMainQuestionPos < examSubjectList.size() - 1) {
                        curMainQuestionPos++;
                        // Reaching the last index relabels the button "交卷", and the next tap at
                        // that index takes the submit branch below.
                        if (curMainQuestionPos == examSubjectList.size() - 1) {
                            tv_exam_next_question.setText("交卷");
                        }
                        initCurQuestionUi();
                    } else if (curMainQuestionPos == examSubjectList.size() - 1) {//交卷
                        submitExam();
                    }
                }
            }
        });
        img_drawer_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the text panel: when collapsed it grows to the measured page height and
                // is marked expanded; otherwise it collapses again.
                if ((int) nest_exam_text.getTag() == 0) {
                    nest_whole.setSmoothScrollingEnabled(true);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nest_exam_text.getLayoutParams();
                    layoutParams.height = webViewHeight;
                    nest_exam_text.setLayoutParams(layoutParams);
                    nest_exam_text.setTag(1);
                } else {
                    wrapTextNestScroll();
                }
            }
        });
        img_exam_listen_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three states: no player means build one and prepare it asynchronously; playing
                // means pause; a paused player resumes. The icon is set to match each state.
                if (mediaPlayer == null) {
                    pb_audio_loading.setVisibility(View.VISIBLE);
                    img_exam_listen_play.setImageResource(R.drawable.icon_exam_listen_pause);
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    try {
                        //设置要播放的文件的路径
                        Uri myUri = Uri.parse(curExamSubjectBean.getQuestionaudio());
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Referer", "https://www.100eo.com"); // 设置Referer为正确的地址
                        mediaPlayer.setDataSource(TestExamActivity.this, myUri, headers);
                        mediaPlayer.setOnPreparedListener(onPreparedListener);
                        mediaPlayer.setOnCompletionListener(onCompletionListener);
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                } else if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    img_exam_listen_play.setImageResource(R.drawable.icon_exam_listen_play);
                } else {
                    mediaPlayer.start();
                    img_exam_listen_play.setImageResource(R.drawable.icon_exam_listen_pause);
                }
            }
        });
    }

    /**
     * The field is set to null so the play button and the progress tick treat the player as gone,
     * and the ticker thread stops.
     */
    private void releaseMediaplayer() {
        isStartAudio = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();//释放资源
            mediaPlayer = null;
        }
    }

    /**
     * Collapses the question text to 180 dp, scrolls the outer view to the top and shows the
     * second-layer background image.
     */
    private void wrapTextNestScroll() {
        nest_whole.scrollTo(0, 0);
        nest_whole.setSmoothScrollingEnabled(false);
        nest_exam_text.setTag(0);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nest_exam_text.getLayoutParams();
        layoutParams.height = Utility.dp2Px(180);
        nest_exam_text.setLayoutParams(layoutParams);
        cst_exam_second_layer.setBackgroundResource(R.drawable.icon_exam_second_layer_bg);
    }

    /**
     * Fits the text panel to the measured page height plus 10 px and removes the background. The
     * caller then sets the tag to 1.
     */
    private void expandNestHeight() {
        nest_whole.scrollTo(0, 0);
        nest_whole.setSmoothScrollingEnabled(false);
        nest_exam_text.setTag(0);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nest_exam_text.getLayoutParams();
        layoutParams.height = webViewHeight + 10;
        nest_exam_text.setLayoutParams(layoutParams);
        cst_exam_second_layer.setBackgroundResource(0);
    }

    /**
     * Grades only the answers stored in mistakeStoreMap. Right and wrong question ids are
     * comma-joined, then the result screen opens and this screen finishes.
     */
    private void submitExam() {
        StringBuilder wrongIDs = new StringBuilder();
        StringBuilder rightIDs = new StringBuilder();
        StringBuilder wrongAnswers = new StringBuilder();
        for (int i = 0; i < examSubjectList.size(); i++) {
            if (examSubjectList.get(i).getXtquestlist() != null && examSubjectList.get(i).getXtquestlist().size() > 0) {
                allExamSubjectList.addAll(examSubjectList.get(i).getXtquestlist());
            } else {
                allExamSubjectList.add(examSubjectList.get(i));
            }
        }
        for (Map.Entry<String, YourSelectionBean> entry : mistakeStoreMap.entrySet()) {
            YourSelectionBean value = entry.getValue();
            Logger.loge("mistakeStoreMap:", "mistakeStoreMap:" + value);
            // A non-empty single answer is checked by exact string equality with the correct
            // answer.
            if (!TextUtils.isEmpty(value.getYourSingleAnswer())) {//单选
                if (!value.getYourSingleAnswer().equals(value.getQuestionanswer())) {
                    if (wrongIDs.length() > 0) {
                        wrongIDs.append(",");
                    }
                    wrongIDs.append(value.getQuestionid());
                    wrongAnswers.append(value.getYourSingleAnswer());
                } else {
                    if (rightIDs.length() > 0) {
                        rightIDs.append(",");
                    }
                    rightIDs.append(value.getQuestionid());
                }
            } else {//多选
                // Multiple answers are normalized before comparing: whitespace removed,
                // lower-cased, characters sorted. "C A" against "ac" gives "ac" and "ac", which is
                // right; "AB" against "ABC" is wrong.
                String myMultiAnswer = value.getYourMultiAnswer();
                String realMultiAnswer = value.getQuestionanswer();
                //去除字符串中的空格
                myMultiAnswer = myMultiAnswer.replaceAll("\\s+", "");
                realMultiAnswer = realMultiAnswer.replaceAll("\\s+", "");
                //转换成小写字母
                myMultiAnswer = myMultiAnswer.toLowerCase();
                realMultiAnswer = realMultiAnswer.toLowerCase();
                // 将字符串转换为字符数组
                char[] charArray1 = myMultiAnswer.toCharArray();
                char[] charArray2 = realMultiAnswer.toCharArray();
                // 对字符数组进行排序
                Arrays.sort(charArray1);
                Arrays.sort(charArray2);
                // 将排序后的字符数组转换为字符串
                String sortedString1 = String.valueOf(charArray1);
                String sortedString2 = String.valueOf(charArray2);

                if (!sortedString1.equals(sortedString2)) {
                    if (wrongIDs.length() > 0) {
                        wrongIDs.append(",");
                    }
                    wrongIDs.append(value.getQuestionid());
                    wrongAnswers.append(value.getYourMultiAnswer());
                } else {//单题正确
                    if (rightIDs.length() > 0) {
                        rightIDs.append(",");
                    }
                    rightIDs.append(value.getQuestionid());
                }
            }
        }
        Logger.e("错误答案String：" + wrongAnswers.toString());
        // The score field is set to "0", and the whole answer map is passed on so the result
        // screen has each question's chosen and correct letters.
        examResultData.setExamScore("0");
        examResultData.setWrongIDs(wrongIDs.toString());
        examResultData.setRightIDs(rightIDs.toString());
        examResultData.setWrongIDMap(mistakeStoreMap);
        Intent intent = new Intent(this, ShowTesPaperResultActivity.class);
        intent.putExtra("exam_result_data", examResultData);
        startActivity(intent);
        // Finishing removes the exam from the back stack, so returning from the result screen does
        // not reopen the submitted exam.
        finish();
    }

    /**
     * The enabled state and the background drawable always change together, so the button's look
     * matches whether it can be tapped.
     */
    private void nextQuestionEnabled(boolean enabled) {
        if (enabled) {
            tv_exam_next_question.setBackgroundResource(R.drawable.shape_rec_green01c4_corner9);
            tv_exam_next_question.setEnabled(true);
        } else {
            tv_exam_next_question.setBackgroundResource(R.drawable.shape_rec_greena7ea_corner9);
            tv_exam_next_question.setEnabled(false);
        }
    }

    @Override
    public void submitExamResultSuccess(SubmitExamResult result) {
        super.submitExamResultSuccess(result);
        dismissProgressDialog();
        // Stores the returned value as the surpass score on the result holder and opens the result
        // screen with it.
        examResultData.setSurpassScore(result.getResult());
        Intent intent = new Intent(this, ShowTesPaperResultActivity.class);
        intent.putExtra("exam_result_data", examResultData);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        // Releasing the player also clears the flag, so the ticker thread stops when the activity
        // is destroyed.
        releaseMediaplayer();
    }

    /**
     * If the text holds escaped markup such as "&lt;p&gt;hi&lt;/p&gt;", it is decoded to
     * "<p>hi</p>" first so Jsoup parses it as tags. Images and videos are then forced to the full
     * width.
     */
    private String getHtmlContent(String htmlContent) {
        // detectHtml passes the text through unchanged.
        htmlContent = detectHtml(htmlContent);
        Document doc = null;
        // Escaped markup such as "&lt;p&gt;" is first decoded through Html.fromHtml so that Jsoup
        // sees real tags.
        if (htmlContent.contains("&lt;")) {
            doc = Jsoup.parse(Html.fromHtml(htmlContent).toString());
        } else {
            doc = Jsoup.parse(htmlContent);
        }
        // Every img and video gets width 100% and height auto, both as attributes and as inline
        // style. doc.toString returns the whole parsed document, including the html and body
        // wrappers Jsoup adds.
        Elements elementList = doc.getElementsByTag("img");
        Elements videoList = doc.getElementsByTag("video");
        if (elementList.size() != 0) {
            for (Element element : elementList) {
                element.attr("width", "100%");
                element.attr("height", "auto");
                element.attr("style", "width:100%;height:auto");
            }
        }
        if (videoList.size() != 0) {
            for (Element element : videoList) {
                element.attr("width", "100%");
                element.attr("height", "auto");
                element.attr("style", "width:100%;height:auto");
            }
        }
        return doc.toString();
    }

    private String detectHtml(String html) {
        // Returns its argument as is.
        return html;
    }

    @Override
    public int getLayout() {
        // Returns the same layout that onCreate passes to setContentView.
        return R.layout.activity_english_exam;
    }
}
