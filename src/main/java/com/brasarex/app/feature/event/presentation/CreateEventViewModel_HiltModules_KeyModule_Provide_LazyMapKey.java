/*
 * Holds the fully qualified CreateEventViewModel name as the string key for its KeyModule map
 * entry.
 */
package com.brasarex.app.feature.event.presentation;

/**
 * Holder of HiltViewModelFactory map key.
 */
public final class CreateEventViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.event.presentation.CreateEventViewModel";

  @SuppressWarnings("unused")
  static CreateEventViewModel keepFieldType;
}
