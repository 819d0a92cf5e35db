/*
 * Names the string map key for StatsTeamViewModel, with a typed field tying it to that class.
 */
package com.brasarex.app.feature.stats.presentation;

public final class StatsTeamViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.stats.presentation.StatsTeamViewModel";

  static StatsTeamViewModel keepFieldType;
}
