/*
 * Stores DeleteAccountViewModel's fully qualified name as the string key for its marker map entry.
 */
package com.brasarex.app.feature.me.presentation;

public final class DeleteAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DeleteAccountViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brasarex.app.feature.me.presentation.DeleteAccountViewModel";
}
