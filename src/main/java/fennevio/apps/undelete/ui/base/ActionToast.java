package fennevio.apps.undelete.ui.base;

/**
 * The name some Java screens use for CustomToast: ActionToast.companion.make(...) is
 * CustomToast.Companion.make(...).
 */
public final class ActionToast {
	public static final CustomToast.Companion companion = CustomToast.Companion;

	private ActionToast() {
	}
}
