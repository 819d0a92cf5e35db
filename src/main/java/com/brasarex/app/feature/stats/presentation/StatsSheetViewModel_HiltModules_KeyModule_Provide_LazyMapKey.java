/*
 * Ties the KeyModule map key to StatsSheetViewModel; the string repeats the package-qualified name
 * used by the BindsModule key holder, so the two must change together.
 */
package com.brasarex.app.feature.stats.presentation;

public final class StatsSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Holds a type reference to StatsSheetViewModel so the class is kept.
   */
  static StatsSheetViewModel keepFieldType;

  /**
   * Class name used by the @LazyClassKey map key.
   */
  public static String lazyClassKeyName = "com.brasarex.app.feature.stats.presentation.StatsSheetViewModel";
}
