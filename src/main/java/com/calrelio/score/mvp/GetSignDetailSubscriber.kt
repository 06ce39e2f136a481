/*
 * Passes the SignDetailBean, a day count plus per-day sign records, to getSignDetailSuccess and
 * sends failure messages to requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetSignDetailSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<SignDetailBean>>(view) {

    override fun onSuccess(data: BaseResponseBean<SignDetailBean>) {
        presenter.mView.getSignDetailSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
