package fennevio.apps.undelete.ui.base;

import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KProperty0;

/**
 * Property reference for "wakeLock" on BaseJobActivity.Companion; the signature is the getter
 * returning PowerManager.WakeLock.
 */
final class WakeLockPropertyRef extends PropertyReference0Impl
	{
    public final static KProperty0 instance = Reflection.property0( new WakeLockPropertyRef() );

	// The overridden getters below give the owner, name and signature; the base class keeps none.
	WakeLockPropertyRef()
		{ super( null, null, null, 0 ); }

	@Override
	public KClass getOwner()
		{ return Reflection.getOrCreateKotlinClass( BaseJobActivity.Companion.class ); }

	@Override public String 
	getName() { return "wakeLock"; }

	@Override public String 
	getSignature() { return "getWakeLock()Landroid/os/PowerManager$WakeLock;"; }
	}
