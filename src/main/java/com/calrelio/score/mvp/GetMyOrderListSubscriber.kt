/*
 * Delivers the order list from a response to the presenter's view via getMyOrderListSuccess, and
 * reports failures to requestFailed with their message; the failure code is unused.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetMyOrderListSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<MutableList<MyOrderBean>>>(view) {

    override fun onSuccess(data: BaseResponseBean<MutableList<MyOrderBean>>) {
        presenter.mView.getMyOrderListSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
