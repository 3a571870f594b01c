package fennevio.apps.undelete.ui.base;

import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KProperty0;

/**
 * Property reference for "layoutParams" on CustomToast; the signature is the getter returning
 * WindowManager.LayoutParams.
 */
final class LayoutParamsPropertyRef extends PropertyReference0Impl
	{
    public final static KProperty0 instance = Reflection.property0( new LayoutParamsPropertyRef() );

	// The overridden getters below give the owner, name and signature; the base class keeps none.
	LayoutParamsPropertyRef()
		{ super( null, null, null, 0 ); }

	@Override
	public KClass getOwner()
		{ return Reflection.getOrCreateKotlinClass( CustomToast.class ); }

	@Override public String
	getName() { return "layoutParams"; }

	@Override public String getSignature()
		{ return "getLayoutParams()Landroid/view/WindowManager$LayoutParams;"; }
	}
