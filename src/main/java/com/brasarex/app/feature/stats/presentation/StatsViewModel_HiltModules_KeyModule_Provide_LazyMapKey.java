/*
 * String map key for StatsViewModel's key-marker entry; it must equal the class's qualified name.
 */
package com.brasarex.app.feature.stats.presentation;

public final class StatsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.stats.presentation.StatsViewModel";

  static StatsViewModel keepFieldType;
}
