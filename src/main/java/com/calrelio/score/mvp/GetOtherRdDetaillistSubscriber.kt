package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetOtherRdDetaillistSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<OtherDetailBean>>(view) {

    override fun onSuccess(data: BaseResponseBean<OtherDetailBean>) {
        // The view callback takes a non-null payload, so a response without one is
        // reported as a failure.
        val bean = data.data
        if (bean != null) {
            presenter.mView.getOtherRdDetaillistSuccess(bean)
        } else {
            presenter.mView.requestFailed(data.msg)
        }
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
