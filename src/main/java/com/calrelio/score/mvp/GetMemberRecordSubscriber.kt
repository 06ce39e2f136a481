/*
 * Passes the RecordDetailBean payload to getMemberRecordSuccess, or the failure message to
 * requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetMemberRecordSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<RecordDetailBean>>(view) {

    override fun onSuccess(data: BaseResponseBean<RecordDetailBean>) {
        // The payload may be null and is forwarded unchecked.
        presenter.mView.getMemberRecordSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
