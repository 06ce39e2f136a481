/*
 * Holds an audio id with integer listen time and status, all immutable.
 */
package com.calrelio.score.mvp

data class AudioAddRecordParam(
        val audio_id: String,
        val listen_time:Int,
        val status :Int
)
