package fennevio.apps.undelete.ui.base;

import d.c.b.PropertyReference0;
import d.c.b.Reflection;
import d.e.KClass;
import d.e.KProperty0;

/**
 * Property reference for "view" on CustomToast; the signature is the JVM getter returning
 * android.view.View.
 */
final class ViewPropertyRef extends PropertyReference0
	{
    public final static KProperty0 instance = Reflection.a( new ViewPropertyRef() );

	@Override public KClass getOwner()
		{ return Reflection.a( CustomToast.class ); }

	@Override public String
	getName() { return "view"; }

	@Override public String getSignature()
		{ return "getView()Landroid/view/View;"; }
	}
