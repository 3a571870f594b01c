/*
 * A process-wide singleton stores itself in defaultInstance when first initialized and fetches the
 * ConnectivityManager from HandlerContext.instance only on first use.
 */
package tiny.lib.kt.android.net

import android.content.Context
import android.net.ConnectivityManager

object Connectivity {
    /**
     * Self-reference of this object
     */
    var defaultInstance : Connectivity? = null

    init {
        defaultInstance = this
    }

    private val connectivityManager : ConnectivityManager by lazy { HandlerContext.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
}
