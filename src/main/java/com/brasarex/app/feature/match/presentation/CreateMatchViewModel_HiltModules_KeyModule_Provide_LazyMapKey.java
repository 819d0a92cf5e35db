/*
 * Gives the same qualified name for the key-module map entry, so both maps agree on the key.
 */
package com.brasarex.app.feature.match.presentation;

public final class CreateMatchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.match.presentation.CreateMatchViewModel";

  static CreateMatchViewModel keepFieldType;
}
