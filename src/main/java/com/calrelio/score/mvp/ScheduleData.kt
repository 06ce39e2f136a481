/*
 * Forms a tree, since xtag holds child ScheduleData entries. The watch time and total time are
 * mutable, as are playTime, which defaults to 0, and isOpenTag, which defaults to false.
 */
package com.calrelio.score.mvp

data class ScheduleData(
        val course_id: String,
        val course_resource_id: String,
        val tag: String,
        val tag_id: String,
        val tag_name: String,
        val exam_id: String,
        val video_name: String,
        val xtag: MutableList<ScheduleData>,
        var course_resource_watch_time: Int,
        var course_resource_total_time: Int,
        var playTime: Int = 0,
        var isOpenTag: Boolean = false
)
