/*
 * Holds a single seek_time string.
 */
package com.calrelio.score.mvp

data class ConsultUnSelecTime(
        val seek_time: String
)
