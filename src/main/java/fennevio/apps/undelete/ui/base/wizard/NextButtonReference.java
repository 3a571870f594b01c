/*
 * Describes the Wizard property nextButton as a one-argument Kotlin property reference whose
 * getter returns a Button. The single shared INSTANCE is built when the class initializes and can
 * be handed to a property delegate as the KProperty it receives.
 */
package fennevio.apps.undelete.ui.base.wizard;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class NextButtonReference extends PropertyReference1Impl
{
    public static final KProperty1 INSTANCE = Reflection.property1(new NextButtonReference());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    NextButtonReference()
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
        return "nextButton";
    }

    @Override
    public String getSignature()
    {
        return "getNextButton()Landroid/widget/Button;";
    }
}
