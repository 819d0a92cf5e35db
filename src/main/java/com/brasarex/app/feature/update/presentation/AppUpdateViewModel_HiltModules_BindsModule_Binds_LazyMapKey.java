/*
 * Holds the fully qualified AppUpdateViewModel name as a string key, alongside a static field of
 * that type that is never assigned here.
 */
package com.brasarex.app.feature.update.presentation;

public final class AppUpdateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AppUpdateViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.brasarex.app.feature.update.presentation.AppUpdateViewModel";
}
