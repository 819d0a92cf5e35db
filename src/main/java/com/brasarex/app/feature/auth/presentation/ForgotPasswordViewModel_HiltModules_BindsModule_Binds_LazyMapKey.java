/*
 * Holds, as a string, the name of the map key for the BindsModule entry. It must equal the view
 * model's fully qualified class name.
 */
package com.brasarex.app.feature.auth.presentation;

public final class ForgotPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.auth.presentation.ForgotPasswordViewModel";

  static ForgotPasswordViewModel keepFieldType;
}
