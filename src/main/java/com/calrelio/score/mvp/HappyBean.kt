/*
 * Holds eight string fields. Implementing Serializable lets instances pass through Java object
 * serialization.
 */
package com.calrelio.score.mvp

import java.io.Serializable

data class HappyBean(
        val name: String,
        val grade: String,
        val grade1: String,
        val school: String,
        val score1: String,
        val pic: String,
        val imgs: String,
        val xb_id: String
) : Serializable
