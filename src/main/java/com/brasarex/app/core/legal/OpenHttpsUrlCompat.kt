/*
 * The top-level form of openHttpsUrl that screens call with the context first. It sits in its own
 * file because both forms would otherwise compile to the same JVM method.
 */
package com.brasarex.app.core.legal

import android.content.Context

fun openHttpsUrl(context: Context, url: String) = context.openHttpsUrl(url)
