/*
 * Keeps SharePublicViewModel's fully qualified name as a string map key, next to a field typed to
 * that class.
 */
package com.brasarex.app.feature.share.presentation;

public final class SharePublicViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SharePublicViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brasarex.app.feature.share.presentation.SharePublicViewModel";
}
