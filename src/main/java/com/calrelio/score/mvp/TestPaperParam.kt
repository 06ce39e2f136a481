/*
 * Request body for gettestpaperlist, carrying only the subject_id.
 */
package com.calrelio.score.mvp

data class TestPaperParam(
        val subject_id: String
)
