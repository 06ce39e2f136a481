/*
 * Dagger component for activities that exposes an Activity and a RetrofitHelper and injects the
 * listed activity types, drawing on bindings from AppComponent.
 */
package com.calrelio.score.di.component

import android.app.Activity

import com.calrelio.score.BaseImplActivity
import com.calrelio.score.activity.CoursePlayActivity
import com.calrelio.score.di.module.ActivityModule
import com.calrelio.score.di.scope.ActivityScope
import com.calrelio.score.retrofit.RetrofitHelper

import dagger.Component

/**
 * Activity相关注入器
 */
@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [ActivityModule::class])
interface ActivityComponent {

    fun getActivity(): Activity

    fun getRetrofitHelper(): RetrofitHelper

    /**
     * Injects fields of the declared type and its superclasses only.
     */
    fun inject(activity: BaseImplActivity)
    fun inject(activity: CoursePlayActivity)

}
