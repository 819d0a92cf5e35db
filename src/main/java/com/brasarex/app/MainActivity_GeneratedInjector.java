/*
 * Member-injection method for MainActivity; ActivityC implements it, so activity-level bindings
 * fill its fields.
 */
package com.brasarex.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
