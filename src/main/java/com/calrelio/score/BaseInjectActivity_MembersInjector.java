/*
 * Gives a BaseInjectActivity its presenter: injectMembers asks the provider for one and hands it
 * to injectMPresenter, which writes it straight into the screen's mPresenter field. The field
 * stays null until one of these runs, so that must happen before the screen uses mPresenter.
 */
package com.calrelio.score;

import com.calrelio.score.mvp.BaseContract;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the @Inject field mPresenter of BaseInjectActivity. The components call the static
 * injectMPresenter directly with a presenter they made.
 */
public final class BaseInjectActivity_MembersInjector<T extends BaseContract.BasePresenter<?>> implements MembersInjector<BaseInjectActivity<T>> {
  private final Provider<T> mPresenterProvider;

  public BaseInjectActivity_MembersInjector(Provider<T> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <T extends BaseContract.BasePresenter<?>> MembersInjector<BaseInjectActivity<T>> create(
      Provider<T> mPresenterProvider) {
    return new BaseInjectActivity_MembersInjector<T>(mPresenterProvider);
  }

  @Override
  public void injectMembers(BaseInjectActivity<T> instance) {
    // Each call asks the provider again, so whether screens share a presenter depends on that
    // provider.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static <T extends BaseContract.BasePresenter<?>> void injectMPresenter(
      BaseInjectActivity<T> instance, T mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
