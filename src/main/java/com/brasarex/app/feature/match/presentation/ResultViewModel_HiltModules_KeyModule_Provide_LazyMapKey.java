/*
 * Holds ResultViewModel's class name as the string key for its marker map entry.
 */
package com.brasarex.app.feature.match.presentation;

public final class ResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ResultViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brasarex.app.feature.match.presentation.ResultViewModel";
}
