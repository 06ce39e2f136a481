/*
 * Supplies the fragment's host activity; requireActivity throws IllegalStateException if the
 * fragment is not attached when this is resolved.
 */
package com.calrelio.score.di.module

import android.app.Activity

import androidx.fragment.app.Fragment

import com.calrelio.score.di.scope.FragmentScope

import dagger.Module
import dagger.Provides

@Module
class FragmentModule(val fragment: Fragment) {

    @FragmentScope
    @Provides
    fun provideActivity(): Activity {
        return fragment.requireActivity()
    }

}
