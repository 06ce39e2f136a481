/*
 * Describes a playlist entry with a title and an integer isPlay.
 */
package com.calrelio.score.mvp

data class PlayListBean(
        val title: String,
        val isPlay: Int
)
