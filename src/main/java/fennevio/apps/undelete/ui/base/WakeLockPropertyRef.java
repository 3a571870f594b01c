package fennevio.apps.undelete.ui.base;

import d.c.b.PropertyReference0;
import d.c.b.Reflection;
import d.e.KClass;
import d.e.KProperty0;

/**
 * Property reference for "wakeLock" on BaseJobActivity.Companion; the signature is the getter
 * returning PowerManager.WakeLock.
 */
final class WakeLockPropertyRef extends PropertyReference0
	{
    public final static KProperty0 instance = Reflection.a( new WakeLockPropertyRef() );

	@Override
	public KClass getOwner()
		{ return Reflection.a( BaseJobActivity.Companion.class ); }

	@Override public String 
	getName() { return "wakeLock"; }

	@Override public String 
	getSignature() { return "getWakeLock()Landroid/os/PowerManager$WakeLock;"; }
	}
