/*
 * Stores StatsBoardViewModel's qualified name as a string key, beside a field of that type.
 */
package com.brasarex.app.feature.stats.presentation;

public final class StatsBoardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static StatsBoardViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brasarex.app.feature.stats.presentation.StatsBoardViewModel";
}
