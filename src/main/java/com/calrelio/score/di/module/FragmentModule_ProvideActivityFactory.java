package com.calrelio.score.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Nothing is cached here; DaggerFragmentComponent wraps this factory in DoubleCheck for the
 * fragment scope. get() throws if the fragment is not attached (FragmentModule.provideActivity).
 */
public final class FragmentModule_ProvideActivityFactory implements Factory<Activity> {
  private final FragmentModule module;

  public FragmentModule_ProvideActivityFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideActivity(module);
  }

  public static FragmentModule_ProvideActivityFactory create(FragmentModule module) {
    return new FragmentModule_ProvideActivityFactory(module);
  }

  public static Activity provideActivity(FragmentModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideActivity());
  }
}
