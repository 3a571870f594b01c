package fennevio.apps.undelete.ui.base;

import d.c.b.PropertyReference0;
import d.c.b.Reflection;
import d.e.KClass;
import d.e.KProperty0;

/**
 * Property reference for "layoutParams" on CustomToast; the signature is the getter returning
 * WindowManager.LayoutParams.
 */
final class LayoutParamsPropertyRef extends PropertyReference0
	{
    public final static KProperty0 instance = Reflection.a( new LayoutParamsPropertyRef() );

	@Override
	public KClass getOwner()
		{ return Reflection.a( CustomToast.class ); }

	@Override public String
	getName() { return "layoutParams"; }

	@Override public String getSignature()
		{ return "getLayoutParams()Landroid/view/WindowManager$LayoutParams;"; }
	}
