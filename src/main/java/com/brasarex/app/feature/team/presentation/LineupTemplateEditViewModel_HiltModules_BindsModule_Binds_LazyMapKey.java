/*
 * Names LineupTemplateEditViewModel as a string map key, and the typed field keeps the class
 * referenced so its name stays valid.
 */
package com.brasarex.app.feature.team.presentation;

public final class LineupTemplateEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.team.presentation.LineupTemplateEditViewModel";

  static LineupTemplateEditViewModel keepFieldType;
}
