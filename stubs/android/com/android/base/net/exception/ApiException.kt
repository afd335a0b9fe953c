// Replaces the base library com.android.base, which no registry serves.
package com.android.base.net.exception

/** A failed API call. */
class ApiException(cause: Throwable) : Exception(cause.message, cause)
