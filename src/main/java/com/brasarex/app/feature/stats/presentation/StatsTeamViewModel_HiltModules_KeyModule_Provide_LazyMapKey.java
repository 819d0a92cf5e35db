/*
 * String key equal to StatsTeamViewModel's qualified name, with a typed field naming the class.
 */
package com.brasarex.app.feature.stats.presentation;

public final class StatsTeamViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.stats.presentation.StatsTeamViewModel";

  static StatsTeamViewModel keepFieldType;
}
