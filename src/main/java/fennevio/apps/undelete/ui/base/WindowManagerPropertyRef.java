package fennevio.apps.undelete.ui.base;

import d.c.b.PropertyReference0;
import d.c.b.Reflection;
import d.e.KClass;
import d.e.KProperty0;

/**
 * Property reference for "windowManager" on CustomToast; the signature is the getter returning
 * android.view.WindowManager.
 */
final class WindowManagerPropertyRef extends PropertyReference0
	{
    public final static KProperty0 instance = Reflection.a( new WindowManagerPropertyRef() );

	@Override public KClass getOwner()
		{ return Reflection.a( CustomToast.class ); }

	@Override public String
	getName() { return "windowManager"; }

	@Override public String getSignature()
		{ return "getWindowManager()Landroid/view/WindowManager;"; }
	}
