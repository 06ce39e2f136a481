/*
 * The catalog's resource list, plus an exam list that may be null.
 */
package com.calrelio.score.mvp

data class CourseCatalogDetail(
        val courselist: MutableList<CourseCatalogBean>,
        val examlist: MutableList<ExamSubjectlistBean>?
)
