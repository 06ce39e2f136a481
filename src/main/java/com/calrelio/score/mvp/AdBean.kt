/*
 * Holds one advert's id, title, link and picture reference, all non-null strings.
 */
package com.calrelio.score.mvp

data class AdBean(
        val id : String,
        val title: String,
        val link: String,
        val ad_pic: String)
