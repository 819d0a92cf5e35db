/*
 * String key for JoinReviewViewModel's binds entry, kept in step with the class by a typed field.
 */
package com.brasarex.app.feature.team.presentation;

public final class JoinReviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.team.presentation.JoinReviewViewModel";

  static JoinReviewViewModel keepFieldType;
}
