package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class CheckNewVersionSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<NewVersionBean>>(view) {

    override fun onSuccess(data: BaseResponseBean<NewVersionBean>) {
        presenter.mView.checkNewVersionSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        // Only subscriber here that forwards the error code too, via requestFailedWithCode, so the view
        // can branch on it.
        presenter.mView.requestFailedWithCode(code,message)
    }

}
