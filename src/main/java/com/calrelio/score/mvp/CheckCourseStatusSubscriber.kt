/*
 * Passes the reply's CrActiveStatusBean to checkCourseStatusSuccess, and routes failures to the
 * shared requestFailed with the message alone.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class CheckCourseStatusSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<CrActiveStatusBean>>(view) {

    override fun onSuccess(data: BaseResponseBean<CrActiveStatusBean>) {
        presenter.mView.checkCourseStatusSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
