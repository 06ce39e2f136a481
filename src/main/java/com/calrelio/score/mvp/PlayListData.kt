/*
 * Wraps a nullable list of PlayListBean entries under list.
 */
package com.calrelio.score.mvp

data class PlayListData(
        val list: MutableList<PlayListBean>?
)
