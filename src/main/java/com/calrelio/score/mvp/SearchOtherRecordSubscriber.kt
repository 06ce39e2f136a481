/*
 * Forwards the OtherRecordBean payload, watch totals plus day and course lists, to
 * searchOtherRecordSuccess. Failure messages go to requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class SearchOtherRecordSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<OtherRecordBean>>(view) {

    override fun onSuccess(data: BaseResponseBean<OtherRecordBean>) {
        presenter.mView.searchOtherRecordSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
