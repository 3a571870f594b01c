/*
 * Default method that hands the purchase of the managed item R.string.managedItemFull to
 * UndeletePrefs, so implementers need write nothing.
 */
package fennevio.apps.undelete.ui.base

import fennevio.apps.undelete.R
import fennevio.apps.undelete.util.UndeletePrefs

/**
 * A screen that can start the purchase of the full version.
 */
interface PurchaseHost {
    fun requestPurchase() {
        UndeletePrefs.instance.purchase(R.string.managedItemFull)
    }
}
