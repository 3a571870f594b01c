/*
 * Kotlin reflection gets a KProperty1 for the view holder's subTitle from here, built once and
 * shared through INSTANCE. The owner class is looked up again on each getOwner call.
 */
package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

/**
 * Describes the subTitle property of AboutActivity.ViewHolder: its name and the JVM signature of
 * its TextView getter.
 */
final class AboutViewHolderSubTitleProperty extends PropertyReference1Impl {
    /**
     * Reflection.property1 returns the object to use, which is kept in place of the raw instance.
     */
    public static final KProperty1 INSTANCE = Reflection.property1(new AboutViewHolderSubTitleProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    AboutViewHolderSubTitleProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AboutActivity.ViewHolder.class);
    }

    @Override
    public String getName() {
        return "subTitle";
    }

    @Override
    public String getSignature() {
        return "getSubTitle()Landroid/widget/TextView;";
    }
}
