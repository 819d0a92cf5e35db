/*
 * Holds the string form of AppearanceViewModel's name, which keys its marker entry without loading
 * the class.
 */
package com.brasarex.app.feature.me.presentation;

public final class AppearanceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AppearanceViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brasarex.app.feature.me.presentation.AppearanceViewModel";
}
