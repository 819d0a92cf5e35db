/*
 * Supplies the class-name string that keys AccountViewModel's marker entry without loading the
 * class.
 */
package com.brasarex.app.feature.me.presentation;

public final class AccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AccountViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brasarex.app.feature.me.presentation.AccountViewModel";
}
