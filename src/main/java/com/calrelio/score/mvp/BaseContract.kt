/*
 * Base view callbacks have empty defaults, so a view overrides only some of them. Presenters must
 * implement attachView and detachView.
 */
package com.calrelio.score.mvp

class BaseContract {

    interface BaseView {

        fun showErrorMsg(state: Int, msg: String) {}

        fun stateError(msg: String) {}

        fun stateLoading() {}

        fun stateMain() {}
    }

    interface BasePresenter<T> {

        fun attachView(view: T)

        fun detachView()
    }
}
