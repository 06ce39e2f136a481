/*
 * Base fragment that injects itself through a FragmentComponent built from the application's
 * AppComponent once its view exists, and detaches the presenter when destroyed. It also offers a
 * token check that warns with a toast, and toast helpers that do nothing while the fragment has no
 * activity.
 */
package com.calrelio.score

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.calrelio.score.di.component.DaggerFragmentComponent
import com.calrelio.score.di.component.FragmentComponent
import com.calrelio.score.di.module.FragmentModule
import com.calrelio.score.mvp.BaseContract
import com.calrelio.score.utils.Tools

import javax.inject.Inject

/**
 * 注入初始化的基类Fragment
 */
abstract class BaseInjectFragment<T : BaseContract.BasePresenter<*>> : BaseFragment(), BaseContract.BaseView {
    //子类必须使用Inject
    @Inject
    lateinit var mPresenter: T

    private var isErrorViewAdded: Boolean = false
    private var STATE_MAIN: Int = 0
    private val STATE_LOADING: Int = 1
    private val STATE_ERROR: Int = 2
    private var currentState = STATE_MAIN

    var landUrl1 = ""

    val fragmentModule: FragmentModule
        get() = FragmentModule(this)

    /**
     * Builds a fresh component on every call; FragmentModule wraps this fragment so the component
     * can supply its host activity.
     */
    fun getFragmentComponent(): FragmentComponent {
        return DaggerFragmentComponent.builder()
                .appComponent(BaseApplication.instance.appComponent)
                .fragmentModule(fragmentModule)
                .build()
    }

    /**
     * Subclasses inject here, so mPresenter stays unassigned until onViewCreated runs, and reading
     * it earlier throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initInject()
        initPresenter()
        super.onViewCreated(view, savedInstanceState)
    }

    //注入初始化
    protected abstract fun initInject()

    protected abstract fun initPresenter()

    /**
     * TextUtils.isEmpty treats null and "" alike, so either case shows a long toast and yields
     * false; every read with no token shows the toast again.
     */
    val isTokenExist: Boolean
        get() {
            if (TextUtils.isEmpty(Tools.getInstance().getUserToken())) {
                showLToastGravity("token为空")
                return false
            }
            return true
        }

    fun showLToastGravity(msg: String) {
        // Skips silently when the fragment is detached and activity is null.
        val activity = activity
        if (activity != null)
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
    }

    fun showSToastGravity(msg: String) {
        val activity = activity
        if (activity != null)
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * The gravity variants place the toast with zero x and y offsets.
     */
    fun showSToastGravity(msg: String, gravity: Int) {
        val activity = activity
        if (activity != null) {
            val toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
            toast.setGravity(gravity, 0, 0)
            toast.show()
        }
    }

    fun showLToastGravity(msg: String, gravity: Int) {
        val activity = activity
        if (activity != null) {
            val toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG)
            toast.setGravity(gravity, 0, 0)
            toast.show()
        }
    }

    /**
     * Calls detachView before super.onDestroy, which needs initInject to have assigned mPresenter.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    private fun hideCurrentView() {
    }

    override fun showErrorMsg(state: Int, msg: String) {
        super.showErrorMsg(state, msg)

    }

    override fun stateError(msg: String) {
    }

    override fun stateLoading() {
    }

    override fun stateMain() {
    }

}
