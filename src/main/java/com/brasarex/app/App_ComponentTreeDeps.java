/*
 * Holds no members or behavior; only its name and warning suppressions exist.
 */
package com.brasarex.app;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class App_ComponentTreeDeps {
}
