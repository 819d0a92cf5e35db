/*
 * Keeps TeamHomeViewModel's fully qualified name as a string beside a static field of that type.
 */
package com.brasarex.app.feature.team.presentation;

public final class TeamHomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.team.presentation.TeamHomeViewModel";

  // Holds a reference to the view model type.
  static TeamHomeViewModel keepFieldType;
}
