/*
 * Holds the face_token of a face result, declared non-null.
 */
package com.calrelio.score.mvp

data class BdFaceBean(
        val face_token: String
)
