/*
 * Result of gettestpaperreviewlist: info is declared non-null, but the three lists are nullable
 * and must be checked.
 */
package com.calrelio.score.mvp

data class TestPaperReviewData(
        val info: TestCorrectResultData,
        val tagarr: MutableList<TestCorrectAnalytData>?,
        val xtarr: MutableList<ScheduleData>?,
        val xtagarr: MutableList<ScheduleData>?
)
