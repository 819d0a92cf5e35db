/*
 * Stores AppearanceViewModel's class name so that its map entry can be keyed by a string.
 */
package com.brasarex.app.feature.me.presentation;

public final class AppearanceViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AppearanceViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brasarex.app.feature.me.presentation.AppearanceViewModel";
}
