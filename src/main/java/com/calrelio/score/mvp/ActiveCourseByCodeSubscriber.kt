package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

/**
 * The cast throws at construction unless the view also implements BaseContract.BaseView.
 */
class ActiveCourseByCodeSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<String>>(view as BaseContract.BaseView) {

    override fun onSuccess(data: BaseResponseBean<String>) {
        // Passes the response message, not the data field, and is skipped when mView is null.
        presenter.mView?.activeCourseByCodeSuccess(data.msg)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView?.requestFailed(message)
    }

}
