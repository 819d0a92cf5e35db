/*
 * Keys DeleteAccountViewModel's bound map entry by its fully qualified class name as a string.
 */
package com.brasarex.app.feature.me.presentation;

public final class DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DeleteAccountViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brasarex.app.feature.me.presentation.DeleteAccountViewModel";
}
