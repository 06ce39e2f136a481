/*
 * Carries the apptype and version strings as request parameters, both non-null.
 */
package com.calrelio.score.mvp

data class NewVersionParam(
        val apptype: String,
        val version: String
)
