/*
 * Holds MeViewModel's class name as the string key for its bound entry.
 */
package com.brasarex.app.feature.me.presentation;

public final class MeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brasarex.app.feature.me.presentation.MeViewModel";
}
