/*
 * Holds LineupViewModel's qualified name as the binds-map lazy class key, with a static field of
 * that type.
 */
package com.brasarex.app.feature.match.presentation;

public final class LineupViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.match.presentation.LineupViewModel";

  static LineupViewModel keepFieldType;
}
