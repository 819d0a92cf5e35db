/*
 * Records TeamAffairsViewModel's fully qualified class name as a string, beside a static field
 * typed to that class.
 */
package com.brasarex.app.feature.team.presentation;

public final class TeamAffairsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.team.presentation.TeamAffairsViewModel";

  // Holds a reference to the view model type.
  static TeamAffairsViewModel keepFieldType;
}
