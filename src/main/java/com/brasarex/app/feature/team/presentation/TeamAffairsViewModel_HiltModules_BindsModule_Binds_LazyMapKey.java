/*
 * Holds TeamAffairsViewModel's class name as a string map key, and the typed field keeps the class
 * referenced.
 */
package com.brasarex.app.feature.team.presentation;

public final class TeamAffairsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.team.presentation.TeamAffairsViewModel";

  static TeamAffairsViewModel keepFieldType;
}
