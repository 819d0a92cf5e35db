/*
 * Key-marker map key matching JoinReviewViewModel's qualified name, linked to the class by a typed
 * field.
 */
package com.brasarex.app.feature.team.presentation;

public final class JoinReviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.team.presentation.JoinReviewViewModel";

  static JoinReviewViewModel keepFieldType;
}
