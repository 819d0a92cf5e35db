/*
 * Ties the BindsModule map key to StatsReplayViewModel; the string spells out the class's
 * package-qualified name, so renaming or moving the class must update it.
 */
package com.brasarex.app.feature.stats.presentation;

public final class StatsReplayViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Holds a type reference to StatsReplayViewModel so the class is kept.
   */
  static StatsReplayViewModel keepFieldType;

  /**
   * Class name used by the @LazyClassKey map key.
   */
  public static String lazyClassKeyName = "com.brasarex.app.feature.stats.presentation.StatsReplayViewModel";
}
