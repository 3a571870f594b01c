package fennevio.apps.undelete.ui.base;

import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KProperty0;

/**
 * Property reference for "windowManager" on CustomToast; the signature is the getter returning
 * android.view.WindowManager.
 */
final class WindowManagerPropertyRef extends PropertyReference0Impl
	{
    public final static KProperty0 instance = Reflection.property0( new WindowManagerPropertyRef() );

	// The overridden getters below give the owner, name and signature; the base class keeps none.
	WindowManagerPropertyRef()
		{ super( null, null, null, 0 ); }

	@Override public KClass getOwner()
		{ return Reflection.getOrCreateKotlinClass( CustomToast.class ); }

	@Override public String
	getName() { return "windowManager"; }

	@Override public String getSignature()
		{ return "getWindowManager()Landroid/view/WindowManager;"; }
	}
