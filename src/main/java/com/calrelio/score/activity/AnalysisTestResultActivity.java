/*
 * Shows the graded review of a finished test, one question at a time. initView reads the result
 * data and the start position from the launching Intent. initData asks the presenter for the
 * exam's questions, and the success callback flattens them into examSubjectList before
 * initViewData draws the question at curMainPos. The previous and next buttons move curMainPos and
 * redraw, and questionSelectionList is shared with the options adapter. The player callbacks
 * switch between a fullscreen layout and the normal one, and a marker saved in the instance state
 * lets a recreated screen keep its counter views hidden.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.TestAnalysisItemAdapter;
import com.calrelio.score.mvp.ExamSubjectBean;
import com.calrelio.score.mvp.QuestionSelection;
import com.calrelio.score.mvp.TestExamQuestionParam;
import com.calrelio.score.mvp.TestExamResultData;
import com.calrelio.score.mvp.YourSelectionBean;
import com.calrelio.score.utils.GlideUtils;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AnalysisTestResultActivity extends BaseImplActivity implements SuperPlayerView.OnSuperPlayerViewCallback {

    /**
     * Zero-based index into the flattened examSubjectList; the on-screen counter shows this value
     * plus one.
     */
    private int curMainPos;
    private TestExamResultData examResultData;
    private String exam_id;
    private ExamSubjectBean curExamSubjectBean;
    private List<ExamSubjectBean> examSubjectList = new ArrayList<>();
    /**
     * Keyed by question id and taken from the result's wrong-ID map; it supplies the user's own
     * single or multiple answer for each question shown.
     */
    private Map<String,YourSelectionBean> mistakeStoreMap;
    private TextView tv_analysis_current;
    private TextView tv_analysis_all_count;
    private WebView web_analysis_import;
    private TextView tv_analysis_topic_title;
    private WebView web_analysis_topic_title;
    private ImageView img_analysis_topic_title;
    private RecyclerView rl_analysis_selection;
    private TestAnalysisItemAdapter testAnalysisItemAdapter;
    private List<QuestionSelection> questionSelectionList = new ArrayList<>();
    private WebView web_analysis_answer_mind;
    private TextView tv_analysis_last_question;
    private TextView tv_analysis_next_question;
    private NestedScrollView nest_analysis;
    private LinearLayout linea1111;
    private ImageView imageView42;
    private TextView textView22;
    private TextView textView56;
    private TextView tv_analysis_you_wrong_answer;
    /**
     * Set to 10 while fullscreen playback is on and 0 otherwise; initView checks for 10 after a
     * recreation.
     */
    private int saveInstanceNum = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, whose initView applies the fullscreen layout.
        if (savedInstanceState != null) {
            saveInstanceNum = savedInstanceState.getInt("saveInstanceNum");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisting the marker lets the recreated activity, for example after a rotation during
        // fullscreen play, restore the hidden header state.
        outState.putInt("saveInstanceNum",saveInstanceNum);
    }

    @Override
    protected void initData() {
        showProgressDialog();
        // exam_id is assigned in initView, so initView must have run before this request is made.
        mPresenter.getTestExamQuestionsList(Tools.getInstance().getUserToken(),new TestExamQuestionParam(exam_id));
    }

    @Override
    public void getTestExamQuestionsListSuccess(List<ExamSubjectBean> questionsList) {
        super.getTestExamQuestionsListSuccess(questionsList);
        dismissProgressDialog();
        // A null or empty list only dismisses the dialog; nothing is drawn, so the previous
        // content stays.
        if (questionsList != null && questionsList.size() > 0){
            examSubjectList.clear();
            // Questions that carry sub-questions are replaced by their children in order, while
            // plain ones are kept, e.g. [A, B{b1,b2}, C] becomes [A, b1, b2, C], so positions
            // count sub-questions separately.
            for (int i = 0; i < questionsList.size(); i++) {
                if (questionsList.get(i).getXtquestlist() != null && questionsList.get(i).getXtquestlist().size() > 0){
                    examSubjectList.addAll(questionsList.get(i).getXtquestlist());
                }else {
                    examSubjectList.add(questionsList.get(i));
                }
            }
            initViewData();
        }
    }

    @Override
    protected void initListener() {
        tv_analysis_last_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping back to index 0 hides the previous button, and landing on the
                // second-to-last item brings the next button back, since it was hidden on the last
                // one.
                if (curMainPos > 0){
                    curMainPos--;
                    if (curMainPos == 0 && tv_analysis_last_question.getVisibility() == View.VISIBLE){
                        tv_analysis_last_question.setVisibility(View.GONE);
                    }
                    initViewData();
                    if (curMainPos == examSubjectList.size() - 2){
                        tv_analysis_next_question.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        tv_analysis_next_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any forward move leaves at least one earlier question, so the previous button is
                // always shown here.
                if (tv_analysis_last_question.getVisibility() != View.VISIBLE){
                    tv_analysis_last_question.setVisibility(View.VISIBLE);
                }
                if (curMainPos < examSubjectList.size()){
                    curMainPos++;
                    initViewData();
                    // With 5 questions, moving from index 3 to 4 reaches the last one and hides
                    // the next button.
                    if (curMainPos == examSubjectList.size() - 1){
                        tv_analysis_next_question.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initViewData(){
        // Button visibility is recomputed on every draw, so it also comes out right for the start
        // position passed in the Intent.
        if (curMainPos == 0){
            tv_analysis_last_question.setVisibility(View.GONE);
        }else {
            tv_analysis_last_question.setVisibility(View.VISIBLE);
            if (curMainPos == examSubjectList.size() - 1){
                tv_analysis_next_question.setVisibility(View.GONE);
            }
        }
        // A single question leaves nothing to move to, so the next button is hidden even at index
        // 0.
        if (examSubjectList.size() == 1){
            tv_analysis_next_question.setVisibility(View.GONE);
        }
        // The total and the current position are shown separately, e.g. "3" next to "/10" for
        // index 2 of 10 questions.
        tv_analysis_all_count.setText("/" + examSubjectList.size());
        tv_analysis_current.setText(curMainPos+1 + "");
        tv_analysis_you_wrong_answer.setText("");
        YourSelectionBean yourSelectionBean;
        curExamSubjectBean = examSubjectList.get(curMainPos);
        yourSelectionBean = mistakeStoreMap.get(curExamSubjectBean.getQuestionid());
        // The shared list is emptied first, so a question with no options leaves the adapter empty
        // rather than showing the previous question's choices.
        questionSelectionList.clear();
        if (curExamSubjectBean.getQuestion_select() != null && curExamSubjectBean.getQuestion_select().size() > 0){
            ArrayList<String> strings = curExamSubjectBean.getQuestion_select();
            if (strings == null || strings.size() == 0){
                strings = curExamSubjectBean.getXtquestion_select();
            }
            for (int i = 0; i < strings.size(); i++) {
                // Each option's first character becomes its key, e.g. "B. Paris" gives "B", which
                // is the form compared against the stored answers.
                QuestionSelection bean = new QuestionSelection(strings.get(i),strings.get(i).substring(0,1),false);
                questionSelectionList.add(bean);
            }
            tv_analysis_you_wrong_answer.setText("" + examSubjectList.get(curMainPos).getQuestionanswer());
            // A select number above 1 marks a multiple-choice question, so the adapter receives
            // the user's multi answer; otherwise it receives the single answer.
            if (examSubjectList.get(curMainPos).getQuestionselectnumber() > 1){
                testAnalysisItemAdapter.ifAnalysisView(true,examSubjectList.get(curMainPos).getQuestionanswer()
                        ,mistakeStoreMap.get(curExamSubjectBean.getQuestionid()).getYourMultiAnswer());
            }else {
                testAnalysisItemAdapter.ifAnalysisView(true,examSubjectList.get(curMainPos).getQuestionanswer()
                        ,mistakeStoreMap.get(curExamSubjectBean.getQuestionid()).getYourSingleAnswer());
            }
        }else if (curExamSubjectBean.getXtquestion_select() != null && curExamSubjectBean.getXtquestion_select().size() > 0){
            ArrayList<String> strings = curExamSubjectBean.getXtquestion_select();
            if (strings == null || strings.size() == 0){
                strings = curExamSubjectBean.getXtquestion_select();
            }
            for (int i = 0; i < strings.size(); i++) {
                QuestionSelection bean = new QuestionSelection(strings.get(i),strings.get(i).substring(0,1),false);
                questionSelectionList.add(bean);
            }
            tv_analysis_you_wrong_answer.setText("" + examSubjectList.get(curMainPos).getQuestionanswer());
            if (examSubjectList.get(curMainPos).getQuestionselectnumber() > 1){
                testAnalysisItemAdapter.ifAnalysisView(true,examSubjectList.get(curMainPos).getQuestionanswer()
                        ,mistakeStoreMap.get(curExamSubjectBean.getQuestionid()).getYourMultiAnswer());
            }else {
                testAnalysisItemAdapter.ifAnalysisView(true,examSubjectList.get(curMainPos).getQuestionanswer()
                        ,mistakeStoreMap.get(curExamSubjectBean.getQuestionid()).getYourSingleAnswer());
            }
        }
        // One refresh after both branches covers every case, including an emptied list.
        testAnalysisItemAdapter.notifyDataSetChanged();

        // The key-points WebView is hidden entirely when there is no text for it.
        if (TextUtils.isEmpty(curExamSubjectBean.getQuestionpoints())){
            web_analysis_import.setVisibility(View.GONE);
        }else {
            web_analysis_import.setVisibility(View.VISIBLE);
            web_analysis_import.loadDataWithBaseURL(null,getHtmlContent(curExamSubjectBean.getQuestionpoints())
                    ,"text/html","utf-8",null);
        }

        if (!TextUtils.isEmpty(curExamSubjectBean.getQuestion())){
            web_analysis_topic_title.setVisibility(View.VISIBLE);
            web_analysis_topic_title.loadDataWithBaseURL(null,getHtmlContent(curExamSubjectBean.getQuestion())
                    ,"text/html","utf-8",null);
        }else {
            web_analysis_topic_title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(curExamSubjectBean.getQuestionimg())){
            GlideUtils.normalLoad(context,curExamSubjectBean.getQuestionimg(),R.drawable.icon_subject_default,img_analysis_topic_title);
        }
        // Loading an empty page clears the previous question's explanation, since this WebView
        // stays visible.
        if (TextUtils.isEmpty(curExamSubjectBean.getQuestionexplan())){
            web_analysis_answer_mind.loadDataWithBaseURL(null,""
                    ,"text/html","utf-8",null);
        }else {
            web_analysis_answer_mind.loadDataWithBaseURL(null,getHtmlContent(curExamSubjectBean.getQuestionexplan())
                    ,"text/html","utf-8",null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.loge("onResume","onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStartFullScreenPlay() {
        landscapeScreen();
    }

    /**
     * The value 10 is what initView tests for after a recreation.
     */
    private void landscapeScreen(){    //横屏时候的方法
        saveInstanceNum = 10;
        //全屏显示
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideLandscapeView(true);
    }

    @Override
    public void onStopFullScreenPlay() {
        portraitScreen();
    }

    @Override
    public void onClickFloatCloseBtn() {

    }

    @Override
    public void onClickSmallReturnBtn() {
        finishAct();
    }

    @Override
    public void onStartFloatWindowPlay() {

    }

    private void portraitScreen(){       //竖屏状态时候的方法
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clearing the fullscreen flag alone does not restore the status bar style, so
        // ImmersionBar is reapplied with dark status bar text.
        initStatusBar();
        hideLandscapeView(false);
    }

    /**
     * Hiding the header row and the scrolling question body leaves only the player visible in
     * fullscreen.
     */
    private void hideLandscapeView(boolean isHide){
        if (isHide){
            linea1111.setVisibility(View.GONE);
            nest_analysis.setVisibility(View.GONE);
        }else {
            linea1111.setVisibility(View.VISIBLE);
            nest_analysis.setVisibility(View.VISIBLE);
        }
    }

    private void initStatusBar(){
        ImmersionBar.with(this)
                .statusBarDarkFont(true,0.2f)   //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，
                // 会使当前状态栏加上透明度，否则不执行透明度
                .init();
    }

    @Override
    public void onShowCacheListClick() {
    }

    private void initPlaySuperVideo(){
    }

    @Override
    public void onPlayEnd() {
    }

    @Override
    public void onPlaying() {
    }

    @Override
    public void onError(int errCode) {
    }

    private void finishAct(){
        Logger.loge("onDestroy","onDestroy and isActDestory was true");
    }

    private String getHtmlContent(String html){
        Document doc;
        html = detectHtml(html);
        // Escaped markup such as "&lt;p&gt;hi&lt;/p&gt;" is first decoded by Html.fromHtml into
        // "<p>hi</p>", so Jsoup then parses real tags instead of text.
        if (html.contains("&lt;")){
            String newHtml = Html.fromHtml(html).toString();
            doc= Jsoup.parse(newHtml);
        }else {
            doc= Jsoup.parse(html);
        }
        Elements imgs= doc.getElementsByTag("img");
        Elements videos= doc.getElementsByTag("video");

        // Images and videos are forced to the full WebView width with automatic height, so wide
        // media scales down instead of scrolling sideways.
        if(imgs.size()!=0){
            for (Element element : imgs) {
                element.attr("width", "100%");
                element.attr("height", "auto");
                element.attr("style", "width:100%;height:auto");
            }
        }
        if(videos.size()!=0){
            for (Element element : videos) {
                element.attr("width", "100%");
                element.attr("height", "auto");
                element.attr("style", "width:100%;height:auto");
            }
        }

        // Jsoup returns a whole document with html, head and body wrappers, which
        // loadDataWithBaseURL renders as a page.
        return doc.toString();
    }

    /**
     * Returns its input unchanged, so getHtmlContent works on the raw server text.
     */
    private String detectHtml(String html){
        return html;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Defaults to the first question when no position is passed.
        curMainPos = intent.getIntExtra("exam_pos",0);
        examResultData = (TestExamResultData) intent.getSerializableExtra("examResultData");
        exam_id = examResultData.getExam_id();
        mistakeStoreMap = examResultData.getWrongIDMap();
        linea1111 = findViewById(R.id.linea1111);
        imageView42 = findViewById(R.id.imageView42);
        textView22 = findViewById(R.id.textView22);
        textView56 = findViewById(R.id.textView56);
        nest_analysis = findViewById(R.id.nest_analysis);
        tv_analysis_current = findViewById(R.id.tv_analysis_current);
        tv_analysis_all_count = findViewById(R.id.tv_analysis_all_count);
        web_analysis_import = findViewById(R.id.web_analysis_import);
        tv_analysis_topic_title = findViewById(R.id.tv_analysis_topic_title);
        web_analysis_topic_title = findViewById(R.id.web_analysis_topic_title);
        img_analysis_topic_title = findViewById(R.id.img_analysis_topic_title);
        rl_analysis_selection = findViewById(R.id.rl_analysis_selection);
        web_analysis_answer_mind = findViewById(R.id.web_analysis_answer_mind);
        tv_analysis_last_question = findViewById(R.id.tv_analysis_last_question);
        tv_analysis_next_question = findViewById(R.id.tv_analysis_next_question);
        tv_analysis_you_wrong_answer = findViewById(R.id.tv_analysis_you_wrong_answer);
        // On a recreation that follows fullscreen play, the counter and its header views start out
        // hidden.
        if (saveInstanceNum == 10){
            imageView42.setVisibility(View.GONE);
            textView22.setVisibility(View.GONE);
            tv_analysis_all_count.setVisibility(View.GONE);
            tv_analysis_current.setVisibility(View.GONE);
        }
        // JavaScript is enabled only for the explanation WebView; the title and key-points
        // WebViews keep their default settings.
        web_analysis_answer_mind.getSettings().setJavaScriptEnabled(true);
        // The adapter holds the same list instance that initViewData clears and refills, so
        // notifyDataSetChanged is enough to show new options.
        testAnalysisItemAdapter = new TestAnalysisItemAdapter(this,questionSelectionList,null
                ,true);
        rl_analysis_selection.setAdapter(testAnalysisItemAdapter);
    }

    @Override
    protected boolean isAutoInit() {
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_analysis_test_result;
    }
}
