package com.calrelio.score

import com.calrelio.score.mvp.BasicRequestContract
import com.calrelio.score.mvp.BasicRequestPresenter

/**
 * Base of the screens that talk to the backend: injects a BasicRequestPresenter and attaches this
 * screen as its view. The contract callbacks keep their empty interface bodies, except the generic
 * results, which close the progress dialog (and show the message on failure).
 */
open class BaseImplActivity : BaseInjectActivity<BasicRequestPresenter>(), BasicRequestContract.View {

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun requestSuccess(msg: String?) {
        dismissProgressDialog()
    }

    override fun requestFailed(msg: String?) {
        dismissProgressDialog()
        toastMessage(msg)
    }

    override fun requestFailedWithCode(code: Int, msg: String?) {
        dismissProgressDialog()
        toastMessage(msg)
    }

    override fun showErrorMsg(state: Int, msg: String) {
        dismissProgressDialog()
        toastMessage(msg)
    }

    private fun toastMessage(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            showToast(msg)
        }
    }

}
