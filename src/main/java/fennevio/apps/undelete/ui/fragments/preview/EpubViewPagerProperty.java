/*
 * Describes EpubPreviewFragment's read-only viewPager property, a support-library ViewPager, as a
 * shared KProperty1 singleton. INSTANCE can serve as the property key of a view delegate, and get
 * reads the value by calling the getter reflectively on the receiver.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class EpubViewPagerProperty extends PropertyReference1 {
    public static final KProperty1 INSTANCE = Reflection.property1(new EpubViewPagerProperty());

    EpubViewPagerProperty() {
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(EpubPreviewFragment.class);
    }

    @Override
    public String getName() {
        return "viewPager";
    }

    @Override
    public String getSignature() {
        return "getViewPager()Landroid/support/v4/view/ViewPager;";
    }

    @Override
    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }
}
