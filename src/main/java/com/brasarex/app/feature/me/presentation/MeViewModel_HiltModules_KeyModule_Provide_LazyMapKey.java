/*
 * Stores MeViewModel's class name as the string key for its marker entry.
 */
package com.brasarex.app.feature.me.presentation;

public final class MeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brasarex.app.feature.me.presentation.MeViewModel";
}
