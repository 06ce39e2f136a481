/*
 * Passes the reply's CrActiveStatusBean to getAwardDetailSuccess, the same bean type that the
 * course-status check uses.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class AwardDetailSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<CrActiveStatusBean>>(view) {

    override fun onSuccess(data: BaseResponseBean<CrActiveStatusBean>) {
        presenter.mView.getAwardDetailSuccess(data.data)
    }

    /**
     * Failure shares requestFailed.
     */
    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
