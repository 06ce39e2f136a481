/*
 * Hands the CreateOrderBean from the reply's data to createOrderSuccess, so the view receives the
 * created order's details.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class CreateOrderSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<CreateOrderBean>>(view) {

    override fun onSuccess(data: BaseResponseBean<CreateOrderBean>) {
        presenter.mView.createOrderSuccess(data.data)
    }

    /**
     * The code is dropped here.
     */
    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
