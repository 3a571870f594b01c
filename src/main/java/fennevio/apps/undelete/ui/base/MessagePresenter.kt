package fennevio.apps.undelete.ui.base

/** The name some screens use for [CustomToast]. */
typealias MessagePresenter = CustomToast
