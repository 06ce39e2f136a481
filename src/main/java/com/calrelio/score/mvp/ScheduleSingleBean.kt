/*
 * Wraps the non-null xtarr list of top-level ScheduleData entries.
 */
package com.calrelio.score.mvp

data class ScheduleSingleBean(
        val xtarr: MutableList<ScheduleData>
)
