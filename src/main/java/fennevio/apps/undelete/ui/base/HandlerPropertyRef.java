package fennevio.apps.undelete.ui.base;

import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KProperty0;

/**
 * Property reference for "handler" on CustomToast.Companion; the signature is the JVM getter
 * returning android.os.Handler.
 */
final class HandlerPropertyRef extends PropertyReference0Impl 
	{
    public final static KProperty0 instance = Reflection.property0( new HandlerPropertyRef() );

	// The overridden getters below give the owner, name and signature; the base class keeps none.
	HandlerPropertyRef()
		{ super( null, null, null, 0 ); }

	@Override
	public KClass getOwner()
		{ return Reflection.getOrCreateKotlinClass( CustomToast.Companion.class ); }

	@Override public String 
	getName() { return "handler"; }

	@Override public String getSignature()
		{ return "getHandler()Landroid/os/Handler;"; }
	}
