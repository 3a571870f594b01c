package fennevio.apps.undelete.ui.base;

import d.c.b.PropertyReference0;
import d.c.b.Reflection;
import d.e.KClass;
import d.e.KProperty0;

/**
 * Property reference for "configuration" on CustomToast; the signature is the JVM getter returning
 * android.content.res.Configuration.
 */
final class ConfigurationPropertyRef extends PropertyReference0
	{
	public final static KProperty0 instance = Reflection.a( new ConfigurationPropertyRef() );

	@Override 
	public KClass getOwner()
		{ return Reflection.a( CustomToast.class ); }

	@Override public String
	getName() { return "configuration"; }

	@Override public String getSignature()
		{ return "getConfiguration()Landroid/content/res/Configuration;"; }
	}
