/*
 * Dagger-style component for activities, built from an ActivityModule and a parent AppComponent.
 * The builder checks both are set, then the implementation caches the module's Activity and
 * borrows the RetrofitHelper from the parent. Injection gives each activity a newly built
 * BasicRequestPresenter in its mPresenter field. The parent component must already be built,
 * because every presenter asks it for the RetrofitHelper.
 */
package com.calrelio.score.di.component;

import android.app.Activity;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.BaseInjectActivity_MembersInjector;
import com.calrelio.score.activity.CoursePlayActivity;
import com.calrelio.score.di.module.ActivityModule;
import com.calrelio.score.di.module.ActivityModule_ProvideActivityFactory;
import com.calrelio.score.mvp.BasicRequestPresenter;
import com.calrelio.score.retrofit.RetrofitHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivityComponent {
  private DaggerActivityComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      // Null is rejected here at once, rather than later in build.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ActivityComponent build() {
      // Both inputs are mandatory; build fails if either setter was skipped, with no default
      // substituted.
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ActivityComponentImpl(activityModule, appComponent);
    }
  }

  private static final class ActivityComponentImpl implements ActivityComponent {
    private final AppComponent appComponent;

    private final ActivityComponentImpl activityComponentImpl = this;

    private Provider<Activity> provideActivityProvider;

    private ActivityComponentImpl(ActivityModule activityModule, AppComponent appComponentParam) {
      this.appComponent = appComponentParam;
      initialize(activityModule, appComponentParam);

    }

    /**
     * Builds a new presenter on every call, so two injections get two presenters sharing the
     * parent's RetrofitHelper; a null helper from the parent throws here.
     */
    private BasicRequestPresenter basicRequestPresenter() {
      return new BasicRequestPresenter(Preconditions.checkNotNullFromComponent(appComponent.getRetrofitHelper()));
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ActivityModule activityModule,
        final AppComponent appComponentParam) {
      // DoubleCheck wraps the module factory so the first Activity obtained is reused for the
      // component's lifetime.
      this.provideActivityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(activityModule));
    }

    @Override
    public Activity getActivity() {
      return provideActivityProvider.get();
    }

    @Override
    public void inject(BaseImplActivity baseImplActivity) {
      injectBaseImplActivity(baseImplActivity);
    }

    @Override
    public void inject(CoursePlayActivity activity) {
      injectCoursePlayActivity(activity);
    }

    @Override
    public RetrofitHelper getRetrofitHelper() {
      // Delegates to the parent each time; any caching is the parent's.
      return Preconditions.checkNotNullFromComponent(appComponent.getRetrofitHelper());
    }

    private BaseImplActivity injectBaseImplActivity(BaseImplActivity instance) {
      // Writes the fresh presenter into the activity's mPresenter field.
      BaseInjectActivity_MembersInjector.injectMPresenter(instance, basicRequestPresenter());
      return instance;
    }

    private CoursePlayActivity injectCoursePlayActivity(CoursePlayActivity instance) {
      // Same injection path as BaseImplActivity, so this activity also receives its own
      // BasicRequestPresenter.
      BaseInjectActivity_MembersInjector.injectMPresenter(instance, basicRequestPresenter());
      return instance;
    }
  }
}
