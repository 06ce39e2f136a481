/*
 * Forwards the OrderPaymentBean, which carries an orderid, to orderPaySuccess. Failure messages go
 * to requestFailed without the code.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class OrderPaySubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<OrderPaymentBean>>(view) {

    override fun onSuccess(data: BaseResponseBean<OrderPaymentBean>) {
        presenter.mView.orderPaySuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
