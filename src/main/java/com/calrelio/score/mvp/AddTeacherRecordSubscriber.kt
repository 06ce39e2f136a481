package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class AddTeacherRecordSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<String>>(view) {

    override fun onSuccess(data: BaseResponseBean<String>) {
        presenter.mView.requestSuccess(data.msg)
    }

    override fun onFailure(code: Int, message: String) {
        // The error code is dropped; only the message reaches the view.
        presenter.mView.requestFailed(message)
    }

}
