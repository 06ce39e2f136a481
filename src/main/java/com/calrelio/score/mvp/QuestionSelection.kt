/*
 * Describes a Serializable entry pairing a name and an option with a mutable checked flag.
 */
package com.calrelio.score.mvp

import java.io.Serializable

data class QuestionSelection(
        val name: String,
        val option: String,
        var checked: Boolean
) : Serializable
