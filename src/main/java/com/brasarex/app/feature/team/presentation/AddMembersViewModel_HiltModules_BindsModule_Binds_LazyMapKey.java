/*
 * String key equal to AddMembersViewModel's qualified name; the typed field ties class and key
 * together.
 */
package com.brasarex.app.feature.team.presentation;

public final class AddMembersViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.team.presentation.AddMembersViewModel";

  static AddMembersViewModel keepFieldType;
}
