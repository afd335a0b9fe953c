// Replaces the base library com.android.base, which no registry serves.
package com.android.base.utils

object TextHelper {
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
