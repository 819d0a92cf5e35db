/*
 * Creates AppUpdateController objects from an AppUpdateRepository and an ApkInstaller, each taken
 * from its own provider whenever get runs. create captures the two providers, get resolves them,
 * and newInstance makes the plain constructor call, which callers with ready objects can also use
 * directly.
 */
package com.brasarex.app.feature.update.presentation;

import com.brasarex.app.feature.update.data.ApkInstaller;
import com.brasarex.app.feature.update.domain.AppUpdateRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppUpdateController_Factory implements Factory<AppUpdateController> {
  private final Provider<AppUpdateRepository> repositoryProvider;

  private final Provider<ApkInstaller> installerProvider;

  private AppUpdateController_Factory(Provider<AppUpdateRepository> repositoryProvider,
      Provider<ApkInstaller> installerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.installerProvider = installerProvider;
  }

  @Override
  public AppUpdateController get() {
    // The repository is resolved before the installer, and both reach the constructor in that same
    // order.
    return newInstance(repositoryProvider.get(), installerProvider.get());
  }

  public static AppUpdateController_Factory create(Provider<AppUpdateRepository> repositoryProvider,
      Provider<ApkInstaller> installerProvider) {
    return new AppUpdateController_Factory(repositoryProvider, installerProvider);
  }

  public static AppUpdateController newInstance(AppUpdateRepository repository,
      ApkInstaller installer) {
    return new AppUpdateController(repository, installer);
  }
}
