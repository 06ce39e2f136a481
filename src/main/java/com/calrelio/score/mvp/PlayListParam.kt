/*
 * Holds only an integer page as the request parameter.
 */
package com.calrelio.score.mvp

data class PlayListParam(
        val page: Int
)
