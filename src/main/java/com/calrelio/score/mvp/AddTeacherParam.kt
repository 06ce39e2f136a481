/*
 * Wraps a single manager_id string; as a data class it compares by value.
 */
package com.calrelio.score.mvp

data class AddTeacherParam(
        val manager_id: String
)
