/*
 * Delivers the WithdrawCashBean list to getWithDrawCashListSuccess and sends failure messages to
 * requestFailed, reaching the view through presenter.mView.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetWithDrawCashListSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<MutableList<WithdrawCashBean>>>(view) {

    override fun onSuccess(data: BaseResponseBean<MutableList<WithdrawCashBean>>) {
        presenter.mView.getWithDrawCashListSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
