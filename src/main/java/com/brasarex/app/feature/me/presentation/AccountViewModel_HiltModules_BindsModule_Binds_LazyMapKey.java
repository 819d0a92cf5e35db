/*
 * Keys AccountViewModel's bound map entry by its full class-name string instead of a Class object.
 */
package com.brasarex.app.feature.me.presentation;

public final class AccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AccountViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brasarex.app.feature.me.presentation.AccountViewModel";
}
