/*
 * Passes the PublicCourseBean payload to getPublicCourseSuccess and failure messages to
 * requestFailed. It reaches the view through presenter.mView rather than the constructor's view
 * argument.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetPublicCourseSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<PublicCourseBean>>(view) {

    override fun onSuccess(data: BaseResponseBean<PublicCourseBean>) {
        presenter.mView.getPublicCourseSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
