/*
 * Routes a String-payload response to the presenter's view. withdrawAwardSuccess gets the server's
 * msg, and withdrawAwardFailed gets the error text.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class WithdrawAwardSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<String>>(view) {

    override fun onSuccess(data: BaseResponseBean<String>) {
        // The view is handed msg rather than the String payload.
        presenter.mView.withdrawAwardSuccess(data.msg)
    }

    override fun onFailure(code: Int, message: String) {
        // BaseSubscriber sends code -1 with the throwable's message for network or parse errors;
        // either way only the text reaches the view.
        presenter.mView.withdrawAwardFailed(message)
    }

}
