/*
 * One banner's picture, title, link and integer islink flag, all non-null.
 */
package com.calrelio.score.mvp

data class BannerBean(
        val islink: Int,
        val link: String,
        val pic: String,
        val title: String
)
