/*
 * Keeps StatsCareerViewModel's qualified name as a string map key, with a field typed to that
 * class.
 */
package com.brasarex.app.feature.stats.presentation;

public final class StatsCareerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static StatsCareerViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brasarex.app.feature.stats.presentation.StatsCareerViewModel";
}
