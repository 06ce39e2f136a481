package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetVerifyStringSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<VerifyStringBean>>(view) {

    override fun onSuccess(data: BaseResponseBean<VerifyStringBean>) {
        // The view callback takes a non-null payload, so a response without one is
        // reported as a failure.
        val bean = data.data
        if (bean != null) {
            presenter.mView.getVerifyStringSuccess(bean)
        } else {
            presenter.mView.getVerifyStringFailed(data.msg)
        }
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.getVerifyStringFailed(message)
    }

}
