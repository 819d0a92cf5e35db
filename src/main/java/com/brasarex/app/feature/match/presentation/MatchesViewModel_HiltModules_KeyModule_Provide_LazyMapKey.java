/*
 * Gives MatchesViewModel's key entry its class name as a string, so lookups avoid loading the
 * class.
 */
package com.brasarex.app.feature.match.presentation;

public final class MatchesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MatchesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brasarex.app.feature.match.presentation.MatchesViewModel";
}
