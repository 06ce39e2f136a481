/*
 * Holds a single integer type as the request parameter.
 */
package com.calrelio.score.mvp

data class MyOrderParam(
        val type: Int
)
