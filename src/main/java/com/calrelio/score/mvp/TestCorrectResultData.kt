/*
 * Holds the info part of a test paper review: the exam name, the two tag strings, and integer
 * counts with the score_pencent and avg_pencent values.
 */
package com.calrelio.score.mvp

data class TestCorrectResultData(
        val exam_name: String,
        val member_wtags: String,
        val member_rtags: String,
        val isdetail: Int,
        val rquestion_count: Int,
        val wquestion_count: Int,
        val score_pencent: Int,
        val avg_pencent: Int
)
