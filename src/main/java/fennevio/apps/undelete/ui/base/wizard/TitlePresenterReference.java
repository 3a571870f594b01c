/*
 * Describes the Wizard property titlePresenter as a one-argument Kotlin property reference, with
 * owner, name and JVM getter signature supplied by the overrides. One INSTANCE is created at class
 * initialization and reused wherever a KProperty for that property is needed, such as a delegate
 * lookup.
 */
package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class TitlePresenterReference extends PropertyReference1Impl
{
    public static final KProperty1 INSTANCE = Reflection.property1(new TitlePresenterReference());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    TitlePresenterReference()
    {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner()
    {
        return Reflection.getOrCreateKotlinClass(Wizard.class);
    }

    @Override
    public String getName()
    {
        return "titlePresenter";
    }

    @Override
    public String getSignature()
    {
        return "getTitlePresenter()Lfahrbot/apps/undelete/ui/base/wizard/SlidePresenter;";
    }
}
