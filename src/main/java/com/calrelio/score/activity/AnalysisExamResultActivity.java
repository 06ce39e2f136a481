/*
 * Renders one question of a submitted exam at a time from the list passed in the intent, stepping
 * curPos with the two page buttons and redrawing everything through initViewData. Right or wrong
 * is inferred only from the comma separated wrong ids of the result, since the user's choices are
 * not passed. Options are rebuilt into one shared list that the adapter reads, and HTML fields go
 * through getHtmlContent before they are loaded into web views.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.TestAnalysisItemAdapter;
import com.calrelio.score.mvp.ExamResultData;
import com.calrelio.score.mvp.ExamSubjectBean;
import com.calrelio.score.mvp.QuestionSelection;
import com.calrelio.score.utils.GlideUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Answer analysis of a course practice exam, opened from ShowExamResultActivity at one question
 * of the submitted exam. Shows the question, its options with the right ones marked, the right
 * answer against the user's result, the key points and the explanation; previous/next page through
 * all questions.
 */
public class AnalysisExamResultActivity extends BaseImplActivity {

    private int curPos;
    private ExamResultData examResultData;
    private List<ExamSubjectBean> examSubjectList = new ArrayList<>();
    private List<String> wrongIdList = new ArrayList<>();
    private TextView tv_analysis_current, tv_analysis_all_count, tv_analysis_you_wrong_answer, tv_analysis_last_question, tv_analysis_next_question;
    private WebView web_analysis_import, web_analysis_topic_title, web_analysis_answer_mind;
    private ImageView img_analysis_topic_title;
    private RecyclerView rl_analysis_selection;
    private TestAnalysisItemAdapter testAnalysisItemAdapter;
    private List<QuestionSelection> questionSelectionList = new ArrayList<>();

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Starting index from the result screen; defaults to the first question when the extra is
        // missing.
        curPos = intent.getIntExtra("exam_pos", 0);
        examResultData = (ExamResultData) intent.getSerializableExtra("examResultData");
        // listData must hold the exam's ExamSubjectBean list; it is copied into examSubjectList,
        // which all paging reads.
        examSubjectList.addAll((List<ExamSubjectBean>) intent.getSerializableExtra("listData"));
        if (!TextUtils.isEmpty(examResultData.getWrongIDs())) {
            // For "12,15" the list becomes ["12", "15"]; entries are kept as split, without
            // trimming, and later matched exactly against each question id.
            wrongIdList.addAll(Arrays.asList(examResultData.getWrongIDs().split(",")));
        }
        tv_analysis_current = findViewById(R.id.tv_analysis_current);
        tv_analysis_all_count = findViewById(R.id.tv_analysis_all_count);
        tv_analysis_you_wrong_answer = findViewById(R.id.tv_analysis_you_wrong_answer);
        tv_analysis_last_question = findViewById(R.id.tv_analysis_last_question);
        tv_analysis_next_question = findViewById(R.id.tv_analysis_next_question);
        web_analysis_import = findViewById(R.id.web_analysis_import);
        web_analysis_topic_title = findViewById(R.id.web_analysis_topic_title);
        web_analysis_answer_mind = findViewById(R.id.web_analysis_answer_mind);
        img_analysis_topic_title = findViewById(R.id.img_analysis_topic_title);
        rl_analysis_selection = findViewById(R.id.rl_analysis_selection);
        // Only the explanation view runs JavaScript; the question and key point views keep the
        // WebView default.
        web_analysis_answer_mind.getSettings().setJavaScriptEnabled(true);
        // The adapter reads questionSelectionList itself, so initViewData refills that list in
        // place and notifies instead of making a new adapter.
        testAnalysisItemAdapter = new TestAnalysisItemAdapter(this, questionSelectionList, null, true);
        rl_analysis_selection.setAdapter(testAnalysisItemAdapter);
    }

    @Override
    protected void initData() {
        // With no questions nothing is drawn, and the next button's bound check (curPos < -1)
        // never passes.
        if (examSubjectList.size() > 0) {
            initViewData();
        }
    }

    @Override
    protected void initListener() {
        tv_analysis_last_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound keeps curPos inside the list; initViewData also hides the buttons at
                // the ends.
                if (curPos > 0) {
                    curPos--;
                    initViewData();
                }
            }
        });
        tv_analysis_next_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curPos < examSubjectList.size() - 1) {
                    curPos++;
                    initViewData();
                }
            }
        });
    }

    /**
     * Redraws every part of the page for curPos, so it must also clear or hide whatever the
     * previous question showed.
     */
    private void initViewData() {
        ExamSubjectBean bean = examSubjectList.get(curPos);
        // With 5 questions, curPos 0 hides previous and shows next, while curPos 4 does the
        // reverse.
        tv_analysis_last_question.setVisibility(curPos > 0 ? View.VISIBLE : View.GONE);
        tv_analysis_next_question.setVisibility(curPos < examSubjectList.size() - 1 ? View.VISIBLE : View.GONE);
        // The addition runs before the concatenation, so curPos 2 shows "3".
        tv_analysis_current.setText(curPos + 1 + "");
        tv_analysis_all_count.setText("/" + examSubjectList.size());

        String rightAnswer = bean.getQuestionanswer() == null ? "" : bean.getQuestionanswer();
        // The user's own choices are not part of the result; wrongIDs tells whether they were right.
        String yourResult = wrongIdList.contains(bean.getQuestionid()) ? "回答错误" : "回答正确";
        tv_analysis_you_wrong_answer.setText("正确答案：" + rightAnswer + "    你的作答：" + yourResult);

        // Cleared first so the previous question's options do not stay in the shared list.
        questionSelectionList.clear();
        ArrayList<String> strings = bean.getQuestion_select();
        if (strings == null || strings.size() == 0) {
            // Falls back to the sub question option field when the main one is null or empty.
            strings = bean.getXtquestion_select();
        }
        if (strings != null) {
            for (String s : strings) {
                // The first character is the option letter, so "A. apple" gives "A"; each option
                // string must start with its letter.
                questionSelectionList.add(new QuestionSelection(s, s.substring(0, 1), false));
            }
        }
        // Right options are framed green; no wrong choice can be marked without the user's letters.
        testAnalysisItemAdapter.ifAnalysisView(true, rightAnswer, "");
        testAnalysisItemAdapter.notifyDataSetChanged();

        if (TextUtils.isEmpty(bean.getQuestion())) {
            web_analysis_topic_title.setVisibility(View.GONE);
        } else {
            web_analysis_topic_title.setVisibility(View.VISIBLE);
            web_analysis_topic_title.loadDataWithBaseURL(null, getHtmlContent(bean.getQuestion()), "text/html", "utf-8", null);
        }
        if (TextUtils.isEmpty(bean.getQuestionimg())) {
            img_analysis_topic_title.setVisibility(View.GONE);
        } else {
            img_analysis_topic_title.setVisibility(View.VISIBLE);
            GlideUtils.normalLoad(context, bean.getQuestionimg(), R.drawable.icon_subject_default, img_analysis_topic_title);
        }
        if (TextUtils.isEmpty(bean.getQuestionpoints())) {
            web_analysis_import.setVisibility(View.GONE);
        } else {
            web_analysis_import.setVisibility(View.VISIBLE);
            web_analysis_import.loadDataWithBaseURL(null, getHtmlContent(bean.getQuestionpoints()), "text/html", "utf-8", null);
        }
        // Always reloaded, with an empty page when there is no explanation, so the previous
        // question's explanation never lingers.
        web_analysis_answer_mind.loadDataWithBaseURL(null, TextUtils.isEmpty(bean.getQuestionexplan()) ? "" : getHtmlContent(bean.getQuestionexplan()),
                "text/html", "utf-8", null);
    }

    /**
     * Escaped markup ("&lt;p&gt;") is decoded first; images and videos are fitted to the width.
     */
    private String getHtmlContent(String html) {
        // Html.fromHtml(...).toString() yields plain text, so any real tags in a string that also
        // holds "&lt;" are dropped before Jsoup parses the decoded markup.
        Document doc = html.contains("&lt;") ? Jsoup.parse(Html.fromHtml(html).toString()) : Jsoup.parse(html);
        for (Element element : doc.select("img, video")) {
            element.attr("width", "100%");
            element.attr("height", "auto");
            // The style attribute is overwritten, not merged, so any inline style these elements
            // carried is lost.
            element.attr("style", "width:100%;height:auto");
        }
        // Jsoup returns a whole document with html, head and body wrappers around the content.
        return doc.toString();
    }

    @Override
    protected boolean isAutoInit() {
        // Makes BaseActivity run initView, initData and initListener in that order, so the extras
        // are read before the first page is drawn.
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_analysis_test_result;
    }
}
