/*
 * Wraps a BaiduTokenBean under data, which is null when absent.
 */
package com.calrelio.score.mvp

data class BaiduTokenResponse(
        val data: BaiduTokenBean?
)
