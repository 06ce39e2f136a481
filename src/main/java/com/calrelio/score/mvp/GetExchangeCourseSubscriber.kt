/*
 * Passes the course list of an exchange call to getExchangeCourseSuccess, or the failure message
 * to requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetExchangeCourseSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<MutableList<CourseSubjectBean>>>(view) {

    override fun onSuccess(data: BaseResponseBean<MutableList<CourseSubjectBean>>) {
        // A null payload reaches the view unchanged.
        presenter.mView.getExchangeCourseSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
