/*
 * Describes one message entry: id, an integer isread, and content and add_time strings.
 */
package com.calrelio.score.mvp

data class MessageItemBean(
        val id: String,
        val isread: Int,
        val content: String,
        val add_time: String
)
