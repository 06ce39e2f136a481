/*
 * Forwards the ScheduleSingleBean payload to getSingleScheduleCatalogListSuccess. Failures use the
 * dedicated getCatalogListFailed callback with the message only, not the generic requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetSingleScheduleCatalogListSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<ScheduleSingleBean>>(view) {

    override fun onSuccess(data: BaseResponseBean<ScheduleSingleBean>) {
        presenter.mView.getSingleScheduleCatalogListSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.getCatalogListFailed(message)
    }

}
