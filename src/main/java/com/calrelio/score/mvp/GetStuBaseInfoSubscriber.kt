/*
 * Hands the StuBaseInfoBean, which bundles a Province list and three GradeTypeBean option lists,
 * to getStuBaseInfoSuccess. Failures pass their message to requestFailed.
 */
package com.calrelio.score.mvp

import com.calrelio.score.retrofit.BaseSubscriber

class GetStuBaseInfoSubscriber(private val presenter: BasicRequestPresenter, view: BasicRequestContract.View) : BaseSubscriber<BaseResponseBean<StuBaseInfoBean>>(view) {

    override fun onSuccess(data: BaseResponseBean<StuBaseInfoBean>) {
        presenter.mView.getStuBaseInfoSuccess(data.data)
    }

    override fun onFailure(code: Int, message: String) {
        presenter.mView.requestFailed(message)
    }

}
