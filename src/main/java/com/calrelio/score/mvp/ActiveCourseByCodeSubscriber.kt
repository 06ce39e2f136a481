/*
 * Handles the reply to activating a course by code: success forwards to the view's
 * activeCourseByCodeSuccess, and failure sends only the message text to requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

/**
 * The view argument goes only to BaseSubscriber, while both callbacks reach the view through
 * presenter.mView.
 */
class ActiveCourseByCodeSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<String>>(view) {

    override fun onSuccess(data: BaseResponseBean<String>) {
        // Passes the response message, not the data field.
        presenter.mView.activeCourseByCodeSuccess(data.msg)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
