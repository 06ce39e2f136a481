/*
 * Holds select options, the answer, an integer time_point, and isAlert, which defaults to false.
 */
package com.calrelio.score.mvp

data class SchCatalogQuestionData(
        val select: MutableList<String>,
        val question_answer: String,
        val question_selectnumber: Int,
        val time_point: Int,
        var isAlert: Boolean = false
)
