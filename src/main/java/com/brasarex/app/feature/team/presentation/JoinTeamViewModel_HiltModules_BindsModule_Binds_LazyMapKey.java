/*
 * Holds JoinTeamViewModel's class name as a string map key, and the typed field keeps that class
 * referenced.
 */
package com.brasarex.app.feature.team.presentation;

public final class JoinTeamViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.team.presentation.JoinTeamViewModel";

  static JoinTeamViewModel keepFieldType;
}
