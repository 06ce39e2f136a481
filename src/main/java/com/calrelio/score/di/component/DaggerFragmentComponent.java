/*
 * Dagger-style component for fragments, parallel to the activity one. It takes a FragmentModule
 * and a parent AppComponent, caches the module's Activity, and takes the RetrofitHelper from the
 * parent. Injecting a BaseImplFragment sets its mPresenter to a new FragmentRequestPresenter. The
 * parent must be built first, because every presenter is constructed from its helper.
 */
package com.calrelio.score.di.component;

import android.app.Activity;

import com.calrelio.score.BaseInjectFragment_MembersInjector;
import com.calrelio.score.di.module.FragmentModule;
import com.calrelio.score.di.module.FragmentModule_ProvideActivityFactory;
import com.calrelio.score.fragment.BaseImplFragment;
import com.calrelio.score.mvp.FragmentRequestPresenter;
import com.calrelio.score.retrofit.RetrofitHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFragmentComponent {
  private DaggerFragmentComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private FragmentModule fragmentModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      // Null is rejected as soon as the setter is called.
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public FragmentComponent build() {
      // Both the module and the parent component are mandatory, with no default for either.
      Preconditions.checkBuilderRequirement(fragmentModule, FragmentModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new FragmentComponentImpl(fragmentModule, appComponent);
    }
  }

  private static final class FragmentComponentImpl implements FragmentComponent {
    private final AppComponent appComponent;

    private final FragmentComponentImpl fragmentComponentImpl = this;

    private Provider<Activity> provideActivityProvider;

    private FragmentComponentImpl(FragmentModule fragmentModuleParam,
        AppComponent appComponentParam) {
      this.appComponent = appComponentParam;
      initialize(fragmentModuleParam, appComponentParam);

    }

    /**
     * A new presenter is built per call and never cached; a null helper from the parent throws
     * here.
     */
    private FragmentRequestPresenter fragmentRequestPresenter() {
      return new FragmentRequestPresenter(Preconditions.checkNotNullFromComponent(appComponent.getRetrofitHelper()));
    }

    @SuppressWarnings("unchecked")
    private void initialize(final FragmentModule fragmentModuleParam,
        final AppComponent appComponentParam) {
      // The Activity from the module is resolved once and then reused by getActivity.
      this.provideActivityProvider = DoubleCheck.provider(FragmentModule_ProvideActivityFactory.create(fragmentModuleParam));
    }

    @Override
    public Activity getActivity() {
      return provideActivityProvider.get();
    }

    @Override
    public RetrofitHelper getRetrofitHelper() {
      // Delegates to the parent on each call.
      return Preconditions.checkNotNullFromComponent(appComponent.getRetrofitHelper());
    }

    @Override
    public void inject(BaseImplFragment fragment) {
      injectBaseImplFragment(fragment);
    }

    private BaseImplFragment injectBaseImplFragment(BaseImplFragment instance) {
      // Each injected fragment gets its own presenter in mPresenter.
      BaseInjectFragment_MembersInjector.injectMPresenter(instance, fragmentRequestPresenter());
      return instance;
    }
  }
}
