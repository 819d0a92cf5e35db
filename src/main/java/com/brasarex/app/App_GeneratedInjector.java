/*
 * Member-injection method for App; SingletonC implements it, so singleton-level bindings fill
 * App's fields.
 */
package com.brasarex.app;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
