/*
 * An exception carrying an UpdateFailure reason, with no message or cause set.
 */
package com.brasarex.app.feature.update.domain

class UpdateException(val reason: UpdateFailure) : Exception()
