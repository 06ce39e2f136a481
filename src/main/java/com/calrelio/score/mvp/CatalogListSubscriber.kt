/*
 * Fetches the course catalogue reply.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class CatalogListSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<CourseCatalogDetail>>(view) {

    override fun onSuccess(data: BaseResponseBean<CourseCatalogDetail>) {
        // Both the CourseCatalogDetail and the msg text are passed in one call, unlike most
        // success handlers, which pass only one of them.
        presenter.mView.getCatalogListSuccess(data.data,data.msg)
    }

    override fun onFailure(code: Int, message: String) {
        // Failures go to getCatalogListFailed.
        presenter.mView.getCatalogListFailed(message)
    }

}
