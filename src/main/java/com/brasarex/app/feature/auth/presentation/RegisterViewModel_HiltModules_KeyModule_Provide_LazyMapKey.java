/*
 * Gives the KeyModule entry's key as a class name string. It matches the BindsModule key.
 */
package com.brasarex.app.feature.auth.presentation;

public final class RegisterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.auth.presentation.RegisterViewModel";

  static RegisterViewModel keepFieldType;
}
