/*
 * Holds two nullable string lists, wtags and rtags.
 */
package com.calrelio.score.mvp

data class SubmitTestExamResult(
        val wtags: MutableList<String>?,
        val rtags: MutableList<String>?
)
