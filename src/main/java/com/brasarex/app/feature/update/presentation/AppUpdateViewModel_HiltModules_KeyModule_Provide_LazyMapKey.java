/*
 * Pairs the AppUpdateViewModel class name, stored as a string key, with an unassigned static field
 * of that type.
 */
package com.brasarex.app.feature.update.presentation;

public final class AppUpdateViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AppUpdateViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.brasarex.app.feature.update.presentation.AppUpdateViewModel";
}
