/*
 * Request body with a single exam_id, which both gettestexamquestionslist and
 * gettestpaperreviewlist accept.
 */
package com.calrelio.score.mvp

data class TestExamQuestionParam(
        val exam_id: String
)
