/*
 * Action with no parameters that asks the registry's storage client to reload.
 */
package fennevio.apps.undelete.ui

import fennevio.apps.undelete.util.RecoveryManager

internal data object RefreshStorageAction : () -> Unit {
	override fun invoke() {
		RecoveryManager.getRegistry().getStorageClient().reload()
	}
}
