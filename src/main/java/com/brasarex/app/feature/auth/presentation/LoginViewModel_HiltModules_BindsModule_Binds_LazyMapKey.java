/*
 * Gives the BindsModule entry's key as a class name string. It must equal LoginViewModel's fully
 * qualified name.
 */
package com.brasarex.app.feature.auth.presentation;

public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.auth.presentation.LoginViewModel";

  static LoginViewModel keepFieldType;
}
