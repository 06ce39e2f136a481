/*
 * One entry of the gettestpaperlist result, with istest and ismult as Ints.
 */
package com.calrelio.score.mvp

data class TestPaper(
        val exam_id: String,
        val exam_name: String,
        val exam_pic: String,
        val istest: Int,
        val ismult: Int
)
