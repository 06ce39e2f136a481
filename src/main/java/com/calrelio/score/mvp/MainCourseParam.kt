/*
 * Holds request parameters: an integer type plus apptype and version strings.
 */
package com.calrelio.score.mvp

data class MainCourseParam(
        val type: Int,
        val apptype: String,
        val version: String
)
