/*
 * Gives a BaseInjectFragment its presenter: injectMembers asks the provider for one and hands it
 * to injectMPresenter, which writes it straight into the fragment's mPresenter field. The field
 * stays null until one of these runs, so that must happen before the fragment uses mPresenter.
 */
package com.calrelio.score;

import com.calrelio.score.mvp.BaseContract;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the @Inject field mPresenter of BaseInjectFragment. The components call the static
 * injectMPresenter directly with a presenter they made.
 */
public final class BaseInjectFragment_MembersInjector<T extends BaseContract.BasePresenter<?>> implements MembersInjector<BaseInjectFragment<T>> {
  private final Provider<T> mPresenterProvider;

  public BaseInjectFragment_MembersInjector(Provider<T> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <T extends BaseContract.BasePresenter<?>> MembersInjector<BaseInjectFragment<T>> create(
      Provider<T> mPresenterProvider) {
    return new BaseInjectFragment_MembersInjector<T>(mPresenterProvider);
  }

  @Override
  public void injectMembers(BaseInjectFragment<T> instance) {
    // Each call asks the provider again, so whether fragments share a presenter depends on that
    // provider.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static <T extends BaseContract.BasePresenter<?>> void injectMPresenter(
      BaseInjectFragment<T> instance, T mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
