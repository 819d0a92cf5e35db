/*
 * Names LiveViewModel by the same string for the key-module map entry, matching the binds-map key.
 */
package com.brasarex.app.feature.match.presentation;

public final class LiveViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.match.presentation.LiveViewModel";

  static LiveViewModel keepFieldType;
}
