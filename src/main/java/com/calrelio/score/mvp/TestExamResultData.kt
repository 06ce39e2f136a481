/*
 * Holds an exam result as a Serializable object whose score, ID strings and wrongIDMap are vars
 * filled after construction. YourSelectionBean is also Serializable, so the map serializes with
 * the rest.
 */
package com.calrelio.score.mvp

import java.io.Serializable

data class TestExamResultData(
        val exam_cate_name: String,
        val exam_id: String,
        var examScore: String,
        var surpassScore: String?,
        var wrongIDs: String?,
        var rightIDs: String?,
        var wrongIDMap: HashMap<String, YourSelectionBean>?
) : Serializable
