/*
 * Key-marker map key for CreateTeamViewModel, tied to the class by the typed field.
 */
package com.brasarex.app.feature.team.presentation;

public final class CreateTeamViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.team.presentation.CreateTeamViewModel";

  static CreateTeamViewModel keepFieldType;
}
