package fennevio.apps.undelete.ui.base;

import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KProperty0;

/**
 * Property reference for "view" on CustomToast; the signature is the JVM getter returning
 * android.view.View.
 */
final class ViewPropertyRef extends PropertyReference0Impl
	{
    public final static KProperty0 instance = Reflection.property0( new ViewPropertyRef() );

	// The overridden getters below give the owner, name and signature; the base class keeps none.
	ViewPropertyRef()
		{ super( null, null, null, 0 ); }

	@Override public KClass getOwner()
		{ return Reflection.getOrCreateKotlinClass( CustomToast.class ); }

	@Override public String
	getName() { return "view"; }

	@Override public String getSignature()
		{ return "getView()Landroid/view/View;"; }
	}
