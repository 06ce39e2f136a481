/*
 * Routes the reply to adding a play record to presenter.mView, passing msg to addPlayRecordSuccess
 * on success.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class AddPlayRecordSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<String>>(view) {

    override fun onSuccess(data: BaseResponseBean<String>) {
        presenter.mView.addPlayRecordSuccess(data.msg)
    }

    /**
     * The code parameter is ignored, so the view cannot tell failure kinds apart.
     */
    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
