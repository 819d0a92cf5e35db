/*
 * Gives the BindsModule entry's key as a class name string. It must equal RegisterViewModel's
 * fully qualified name.
 */
package com.brasarex.app.feature.auth.presentation;

public final class RegisterViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.auth.presentation.RegisterViewModel";

  static RegisterViewModel keepFieldType;
}
