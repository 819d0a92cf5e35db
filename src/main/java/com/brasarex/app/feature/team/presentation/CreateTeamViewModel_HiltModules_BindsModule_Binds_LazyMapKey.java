/*
 * String key for CreateTeamViewModel's binds entry; it must equal the class's qualified name.
 */
package com.brasarex.app.feature.team.presentation;

public final class CreateTeamViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.team.presentation.CreateTeamViewModel";

  static CreateTeamViewModel keepFieldType;
}
