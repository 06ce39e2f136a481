/*
 * Serializable answer record for one question: questionanswer beside the nullable yourSingleAnswer
 * and yourMultiAnswer.
 */
package com.calrelio.score.mvp

import java.io.Serializable

data class YourSelectionBean(
        val questionid: String,
        var yourSingleAnswer: String?,
        var yourMultiAnswer: String?,
        val questionanswer: String,
        val questionvalue: String?
) : Serializable
