/*
 * One consultation record's seek_time and seektype, both as strings.
 */
package com.calrelio.score.mvp

data class ConsultRecordData(
        val seek_time: String,
        val seektype: String
)
