/*
 * Describes a question entry in which option is nullable and isSelected is the only mutable field.
 */
package com.calrelio.score.mvp

data class QuestionItemBean(
        val name: String,
        val option: String?,
        val question_answer: String,
        var isSelected: Boolean
)
