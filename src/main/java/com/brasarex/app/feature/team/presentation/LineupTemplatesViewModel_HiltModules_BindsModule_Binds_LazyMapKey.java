/*
 * Holds LineupTemplatesViewModel's class name as a map key string, and the typed field keeps the
 * class referenced.
 */
package com.brasarex.app.feature.team.presentation;

public final class LineupTemplatesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.team.presentation.LineupTemplatesViewModel";

  static LineupTemplatesViewModel keepFieldType;
}
