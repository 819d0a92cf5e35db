/*
 * String map key for StatsViewModel's binds entry, tied to the class by a typed field.
 */
package com.brasarex.app.feature.stats.presentation;

public final class StatsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.stats.presentation.StatsViewModel";

  static StatsViewModel keepFieldType;
}
