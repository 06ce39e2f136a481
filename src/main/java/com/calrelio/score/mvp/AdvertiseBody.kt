/*
 * Pairs a required AdBean with a nullable BannerBean list that defaults to empty.
 */
package com.calrelio.score.mvp

data class AdvertiseBody(
        val ad : AdBean,
        val adlist : ArrayList<BannerBean>? = arrayListOf()
)
