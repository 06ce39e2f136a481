/*
 * Wraps a nullable user_list of SearchFaceBean matches.
 */
package com.calrelio.score.mvp

data class SearchFaceResult(
        val user_list: MutableList<SearchFaceBean>?
)
