package fennevio.apps.undelete.ui.base

/** The name the scan screen uses for tiny's [tiny.lib.misc.app.BaseActivity]. */
typealias BaseActivity = tiny.lib.misc.app.BaseActivity
