/*
 * Holds RosterViewModel's class name as a string map key, and the typed field keeps that class
 * referenced.
 */
package com.brasarex.app.feature.team.presentation;

public final class RosterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.team.presentation.RosterViewModel";

  static RosterViewModel keepFieldType;
}
