/*
 * Dagger component for fragments that draws on AppComponent and FragmentModule, exposes the host
 * Activity and a RetrofitHelper, and injects BaseImplFragment.
 */
package com.calrelio.score.di.component

import android.app.Activity

import com.calrelio.score.di.module.FragmentModule
import com.calrelio.score.di.scope.FragmentScope
import com.calrelio.score.fragment.BaseImplFragment
import com.calrelio.score.retrofit.RetrofitHelper

import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [FragmentModule::class])
interface FragmentComponent {

    fun getActivity(): Activity

    fun getRetrofitHelper(): RetrofitHelper

    fun inject(fragment: BaseImplFragment)

}
