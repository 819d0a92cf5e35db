/*
 * Builds AppUpdateRepositoryImpl instances for Dagger by pulling a Context, a Gson and an
 * ApkInstaller from three providers and passing them to the constructor. create stores the
 * providers once, and get queries them again on every call, so nothing is cached at this level.
 */
package com.brasarex.app.feature.update.data;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppUpdateRepositoryImpl_Factory implements Factory<AppUpdateRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ApkInstaller> installerProvider;

  private AppUpdateRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider, Provider<ApkInstaller> installerProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.installerProvider = installerProvider;
  }

  @Override
  public AppUpdateRepositoryImpl get() {
    // Each provider is asked afresh here, so an unscoped installer provider gives this repository
    // its own installer object.
    return newInstance(contextProvider.get(), gsonProvider.get(), installerProvider.get());
  }

  public static AppUpdateRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider, Provider<ApkInstaller> installerProvider) {
    return new AppUpdateRepositoryImpl_Factory(contextProvider, gsonProvider, installerProvider);
  }

  public static AppUpdateRepositoryImpl newInstance(Context context, Gson gson,
      ApkInstaller installer) {
    return new AppUpdateRepositoryImpl(context, gson, installer);
  }
}
