/*
 * Gives the KeyModule entry's key as a class name string. It is identical to the BindsModule key.
 */
package com.brasarex.app.feature.auth.presentation;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.auth.presentation.LoginViewModel";

  static LoginViewModel keepFieldType;
}
