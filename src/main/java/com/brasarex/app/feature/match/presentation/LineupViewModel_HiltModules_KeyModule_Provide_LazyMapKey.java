/*
 * Names LineupViewModel by the same string for the key-module map entry, matching the binds-map
 * key.
 */
package com.brasarex.app.feature.match.presentation;

public final class LineupViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.match.presentation.LineupViewModel";

  static LineupViewModel keepFieldType;
}
