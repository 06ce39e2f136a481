/*
 * One exam question with its text, answer, media, options and flags. xtquestlist nests further
 * ExamSubjectBean items, so a question can hold sub-questions. The class is Serializable, but for
 * it to serialize, any QuestionSelection items in questionBeanList must be Serializable too.
 */
package com.calrelio.score.mvp

import java.io.Serializable

/**
 * The last five properties are vars with defaults (null, 0 or false), so they can be left out at
 * construction and changed later, for example to mark a wrong answer.
 */
data class ExamSubjectBean(
        val questionid: String,
        val question: String,
        val questionanswer: String,
        val questionaudio: String,
        val questiondescription: String,
        val questionexplan: String,
        val questionimg: String,
        val questionpoints: String,
        val questiontype: String,
        val reading_type: String,
        val questionvalue: String,
        val isanswer: Int,
        val isright: Int,
        val ismain: Int,
        val questionselectnumber: Int,
        val question_select: ArrayList<String>?,
        val xtquestion_select: ArrayList<String>?,
        val xtquestlist: MutableList<ExamSubjectBean>?,
        var questionBeanList: MutableList<QuestionSelection>? = null,
        var questionNo: Int = 0,
        var selected: Boolean = false,
        var curPosYouDoSelected: Boolean = false,
        var isWrong: Boolean = false
) : Serializable
