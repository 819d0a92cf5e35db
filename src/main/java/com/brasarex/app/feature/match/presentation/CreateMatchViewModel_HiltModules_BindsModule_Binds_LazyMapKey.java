/*
 * Holds CreateMatchViewModel's qualified name as the binds-map lazy class key, alongside a static
 * field of that type.
 */
package com.brasarex.app.feature.match.presentation;

public final class CreateMatchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brasarex.app.feature.match.presentation.CreateMatchViewModel";

  static CreateMatchViewModel keepFieldType;
}
