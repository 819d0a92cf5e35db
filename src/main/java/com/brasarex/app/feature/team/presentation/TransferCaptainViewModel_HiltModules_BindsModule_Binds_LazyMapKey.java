/*
 * Records TransferCaptainViewModel's fully qualified class name as a string, next to a static
 * field typed to that class.
 */
package com.brasarex.app.feature.team.presentation;

public final class TransferCaptainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.team.presentation.TransferCaptainViewModel";

  // Holds a reference to the view model type.
  static TransferCaptainViewModel keepFieldType;
}
