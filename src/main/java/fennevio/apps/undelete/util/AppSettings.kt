package fennevio.apps.undelete.util

/** The name the scan screen uses for [UndeletePrefs]: its purchase state, remembered folder and sort order. */
class AppSettings private constructor(private val prefs: UndeletePrefs) {
    fun isPremium(): Boolean = prefs.isPurchased()

    fun setLastFolder(path: String?) = prefs.setLastPurchaseId(path)

    fun getSortOrder(): Int = prefs.sorterType

    fun purchase(productRes: Int) = prefs.purchase(productRes)

    companion object {
        @JvmStatic
        val instance: AppSettings
            get() = AppSettings(UndeletePrefs.instance)
    }
}
