/*
 * Holds one teacher entry from getteacherlist, with every field as a String.
 */
package com.calrelio.score.mvp

data class TeachersBean(
        val id: String,
        val name: String,
        val brief: String,
        val classify: String,
        val pic: String,
        val wxpic: String,
        val stars: String
)
