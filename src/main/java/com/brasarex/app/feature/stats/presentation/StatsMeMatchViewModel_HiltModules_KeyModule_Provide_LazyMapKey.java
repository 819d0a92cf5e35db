/*
 * Stores StatsMeMatchViewModel's qualified name as a string key, next to a field of that type.
 */
package com.brasarex.app.feature.stats.presentation;

public final class StatsMeMatchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static StatsMeMatchViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brasarex.app.feature.stats.presentation.StatsMeMatchViewModel";
}
