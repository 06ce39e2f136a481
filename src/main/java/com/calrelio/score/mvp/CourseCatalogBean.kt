/*
 * A course catalog entry with its question list, watch times, status and favourite flag. Status,
 * times and isfave are vars, so progress can be updated in place.
 */
package com.calrelio.score.mvp

/**
 * isPlaying and isAdd90RecordLock default to false, so a caller may leave them out and set them
 * later.
 */
data class CourseCatalogBean(
        val id: String,
        val course_id: String,
        val course_resource_id: String,
        val title: String,
        val name: String,
        val sort_order: String,
        val resource_brief: String,
        val video_name: String,
        val hdlist: MutableList<SchCatalogQuestionData>?,
        var course_resource_status: Int,
        var course_resource_total_time: Int,
        var course_resource_watch_time: Int,
        var isfave: Int,
        var isPlaying: Boolean = false,
        var isAdd90RecordLock: Boolean = false
)
