/*
 * Delivers the add-record reply to the view, sending msg on success.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class AddRecordSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<String>>(view) {

    override fun onSuccess(data: BaseResponseBean<String>) {
        presenter.mView.addRecordSuccess(data.msg)
    }

    /**
     * Failure goes to the dedicated addRecordFailed rather than the shared requestFailed, so the
     * view can react to this request alone.
     */
    override fun onFailure(code: Int, message: String) {
        presenter.mView.addRecordFailed(message)
    }

}
