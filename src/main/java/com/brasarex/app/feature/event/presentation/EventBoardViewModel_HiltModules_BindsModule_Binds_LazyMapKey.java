/*
 * Holds the fully qualified EventBoardViewModel name as the string key for its BindsModule map
 * entry.
 */
package com.brasarex.app.feature.event.presentation;

/**
 * Holder of HiltViewModelFactory map key.
 */
public final class EventBoardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.event.presentation.EventBoardViewModel";

  @SuppressWarnings("unused")
  static EventBoardViewModel keepFieldType;
}
