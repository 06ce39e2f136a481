/*
 * Request fields for a face-library image entry; only user_id may be null.
 */
package com.calrelio.score.mvp

data class BdFaceLibraryParam(
        val image: String,
        val image_type: String,
        val group_id: String,
        val user_id: String?,
        val action_type: String,
        val quality_control: String
)
