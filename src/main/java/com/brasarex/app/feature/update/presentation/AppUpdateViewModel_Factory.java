/*
 * Supplies AppUpdateViewModel instances whose only dependency is an AppUpdateController, which is
 * resolved from the stored provider on each get call and passed to the constructor through
 * newInstance.
 */
package com.brasarex.app.feature.update.presentation;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppUpdateViewModel_Factory implements Factory<AppUpdateViewModel> {
  private final Provider<AppUpdateController> controllerProvider;

  private AppUpdateViewModel_Factory(Provider<AppUpdateController> controllerProvider) {
    this.controllerProvider = controllerProvider;
  }

  @Override
  public AppUpdateViewModel get() {
    return newInstance(controllerProvider.get());
  }

  public static AppUpdateViewModel_Factory create(
      Provider<AppUpdateController> controllerProvider) {
    return new AppUpdateViewModel_Factory(controllerProvider);
  }

  /**
   * Direct construction path that skips the provider when a controller is already available.
   */
  public static AppUpdateViewModel newInstance(AppUpdateController controller) {
    return new AppUpdateViewModel(controller);
  }
}
