/*
 * Delivers the Province list, whose entries may nest further Province entries under city, to
 * getProvinceListSuccess. Failures reach requestFailed with only their message.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetProvinceListSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<MutableList<Province>>>(view) {

    override fun onSuccess(data: BaseResponseBean<MutableList<Province>>) {
        presenter.mView.getProvinceListSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
