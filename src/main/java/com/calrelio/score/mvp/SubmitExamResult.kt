/*
 * Holds a result string plus a nullable questionlist of ExamSubjectBean entries.
 */
package com.calrelio.score.mvp

data class SubmitExamResult(
        val result: String,
        val questionlist: MutableList<ExamSubjectBean>?
)
