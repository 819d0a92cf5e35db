/*
 * Stores SharePublicViewModel's qualified name as the string key, beside a field of that type.
 */
package com.brasarex.app.feature.share.presentation;

public final class SharePublicViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SharePublicViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brasarex.app.feature.share.presentation.SharePublicViewModel";
}
