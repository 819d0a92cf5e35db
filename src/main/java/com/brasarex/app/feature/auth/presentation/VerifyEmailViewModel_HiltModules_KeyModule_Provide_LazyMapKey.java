/*
 * Gives the KeyModule entry's key as a class name string. It matches the BindsModule key exactly.
 */
package com.brasarex.app.feature.auth.presentation;

public final class VerifyEmailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.auth.presentation.VerifyEmailViewModel";

  static VerifyEmailViewModel keepFieldType;
}
