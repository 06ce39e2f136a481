/*
 * Passes the category list of a course-list call to getCourselistSuccess, or the failure message
 * to requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetCourselistFragmentSubscriber(private val presenter: FragmentRequestPresenter, view: FragmentRequestContract.View) : BaseSubscriber<BaseResponseBean<MutableList<CourseResponseBean>>>(view) {

    override fun onSuccess(data: BaseResponseBean<MutableList<CourseResponseBean>>) {
        // Each entry carries a cate_name and its classify list; a null payload is forwarded
        // unchanged.
        presenter.mView.getCourselistSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
