/*
 * Passes the CrActiveStatusBean payload of a course status check to checkCourseStatusSuccess, or
 * the failure message to requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class CheckCourseStatusFragmentSubscriber(private val presenter: FragmentRequestPresenter, view: FragmentRequestContract.View) : BaseSubscriber<BaseResponseBean<CrActiveStatusBean>>(view) {

    override fun onSuccess(data: BaseResponseBean<CrActiveStatusBean>) {
        // data.data is nullable and is passed on unchecked, so the view must handle null.
        presenter.mView.checkCourseStatusSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
