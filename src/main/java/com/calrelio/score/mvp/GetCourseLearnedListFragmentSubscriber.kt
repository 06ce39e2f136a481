/*
 * Passes the learned-progress list of a course to getCourseLearnedListSuccess, or the failure
 * message to requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetCourseLearnedListFragmentSubscriber(private val presenter: FragmentRequestPresenter, view: FragmentRequestContract.View) : BaseSubscriber<BaseResponseBean<MutableList<CourseLearnedDetailBean>>>(view) {

    override fun onSuccess(data: BaseResponseBean<MutableList<CourseLearnedDetailBean>>) {
        // The payload may be null and is forwarded as is; the view must handle that.
        presenter.mView.getCourseLearnedListSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
