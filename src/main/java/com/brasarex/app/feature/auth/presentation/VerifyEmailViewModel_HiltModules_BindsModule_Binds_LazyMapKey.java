/*
 * Gives the BindsModule entry's key as a class name string. It must equal VerifyEmailViewModel's
 * fully qualified name.
 */
package com.brasarex.app.feature.auth.presentation;

public final class VerifyEmailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.auth.presentation.VerifyEmailViewModel";

  static VerifyEmailViewModel keepFieldType;
}
