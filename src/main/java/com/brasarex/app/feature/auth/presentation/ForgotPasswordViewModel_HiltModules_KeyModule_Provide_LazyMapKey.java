/*
 * Holds, as a string, the name of the map key for the KeyModule entry. It matches the BindsModule
 * key name.
 */
package com.brasarex.app.feature.auth.presentation;

public final class ForgotPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.auth.presentation.ForgotPasswordViewModel";

  static ForgotPasswordViewModel keepFieldType;
}
