/*
 * Stores StatsCareerViewModel's qualified name as a string key, next to a field of that type.
 */
package com.brasarex.app.feature.stats.presentation;

public final class StatsCareerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static StatsCareerViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brasarex.app.feature.stats.presentation.StatsCareerViewModel";
}
