/*
 * Holds the fully qualified PrivacyConsentViewModel name as the string key for its KeyModule map
 * entry in the injection graph.
 */
package com.brasarex.app.feature.legal.presentation;

/**
 * Holder of HiltViewModelFactory map key.
 */
public final class PrivacyConsentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.legal.presentation.PrivacyConsentViewModel";

  @SuppressWarnings("unused")
  static PrivacyConsentViewModel keepFieldType;
}
