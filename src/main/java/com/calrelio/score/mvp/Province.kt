/*
 * Nests itself: city holds a nullable list of further Province entries, each with a name.
 */
package com.calrelio.score.mvp

data class Province(
        val name: String,
        val city: MutableList<Province>?
)
