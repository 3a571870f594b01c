package fennevio.apps.undelete.ui.base;

import d.c.b.PropertyReference0;
import d.c.b.Reflection;
import d.e.KClass;
import d.e.KProperty0;

/**
 * Property reference for "handler" on CustomToast.Companion; the signature is the JVM getter
 * returning android.os.Handler.
 */
final class HandlerPropertyRef extends PropertyReference0 
	{
    public final static KProperty0 instance = Reflection.a( new HandlerPropertyRef() );

	@Override
	public KClass getOwner()
		{ return Reflection.a( CustomToast.Companion.class ); }

	@Override public String 
	getName() { return "handler"; }

	@Override public String getSignature()
		{ return "getHandler()Landroid/os/Handler;"; }
	}
