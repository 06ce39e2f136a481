/*
 * Holds two strings, gkk and gkk_name, which GetPublicCourseSubscriber returns.
 */
package com.calrelio.score.mvp

data class PublicCourseBean(
        val gkk: String,
        val gkk_name: String
)
