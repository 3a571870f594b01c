/*
 * Describes the read-only pageView property, a WebView, of EpubPreviewFragment.EpubPageFragment as
 * a shared KProperty1 singleton. INSTANCE can serve as the property key of a view delegate, and
 * get reads the value by calling the getter reflectively on the receiver.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class EpubPagePageViewProperty extends PropertyReference1 {
    public static final KProperty1 INSTANCE = Reflection.property1(new EpubPagePageViewProperty());

    EpubPagePageViewProperty() {
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(EpubPreviewFragment.EpubPageFragment.class);
    }

    @Override
    public String getName() {
        return "pageView";
    }

    @Override
    public String getSignature() {
        return "getPageView()Landroid/webkit/WebView;";
    }

    @Override
    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }
}
