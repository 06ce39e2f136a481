/*
 * A Serializable consultation request; only seek_time is a var, so it can be set after
 * construction.
 */
package com.calrelio.score.mvp

import java.io.Serializable

data class ConsultQuestionParam(
        val mobile: String,
        val content: String,
        val seektype: String,
        val seekTypeContent: String,
        var seek_time: String
) : Serializable
