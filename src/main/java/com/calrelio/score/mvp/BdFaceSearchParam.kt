/*
 * Face search request: image, group list, optional user_id and an integer match_threshold.
 */
package com.calrelio.score.mvp

data class BdFaceSearchParam(
        val image: String,
        val image_type: String,
        val group_id_list: String,
        val user_id: String?,
        val match_threshold: Int
)
