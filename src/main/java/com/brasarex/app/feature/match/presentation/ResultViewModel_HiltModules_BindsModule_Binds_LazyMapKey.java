/*
 * Stores ResultViewModel's fully qualified name as the string key for its bound map entry.
 */
package com.brasarex.app.feature.match.presentation;

public final class ResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ResultViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brasarex.app.feature.match.presentation.ResultViewModel";
}
