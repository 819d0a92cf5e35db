/*
 * Key-marker map key matching AddMembersViewModel's qualified name, tied to the class by a typed
 * field.
 */
package com.brasarex.app.feature.team.presentation;

public final class AddMembersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.team.presentation.AddMembersViewModel";

  static AddMembersViewModel keepFieldType;
}
