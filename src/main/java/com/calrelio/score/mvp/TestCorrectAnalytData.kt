/*
 * Pairs one tag with its rcount and wcount, as listed in TestPaperReviewData.tagarr.
 */
package com.calrelio.score.mvp

data class TestCorrectAnalytData(
        val tag: String,
        val rcount: Int,
        val wcount: Int
)
