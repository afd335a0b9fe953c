// Stand-in for the OAID library, which no registry serves.
package com.github.gzuliyujiang.oaid

interface IGetter {
    fun onOAIDGetComplete(oaid: String)

    fun onOAIDGetError(error: Exception)
}
