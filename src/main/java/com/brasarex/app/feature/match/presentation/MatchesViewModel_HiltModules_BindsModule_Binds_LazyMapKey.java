/*
 * Names MatchesViewModel as a string key, so finding its map entry needs no class loading.
 */
package com.brasarex.app.feature.match.presentation;

public final class MatchesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MatchesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brasarex.app.feature.match.presentation.MatchesViewModel";
}
