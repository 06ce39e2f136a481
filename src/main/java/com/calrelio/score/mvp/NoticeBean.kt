/*
 * Describes one notice with an id and a title, as listed by GetNoticelistFragmentSubscriber.
 */
package com.calrelio.score.mvp

data class NoticeBean(
        val id: String,
        val title: String
)
