/*
 * Holds a course id string as a single-field immutable data value.
 */
package com.calrelio.score.mvp

data class ExchangeCourseParam (val course_id:String)
