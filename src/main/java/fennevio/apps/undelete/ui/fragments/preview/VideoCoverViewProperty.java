/*
 * Describes the coverView property of VideoPreviewFragment as a Kotlin property reference. The
 * owner, name and JVM signature identify the getter, and reading goes through the reflective
 * getter.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class VideoCoverViewProperty extends PropertyReference1 {
    /**
     * Built once and wrapped by Reflection.property1, so all users share one KProperty1.
     */
    public static final KProperty1 INSTANCE = Reflection.property1(new VideoCoverViewProperty());

    VideoCoverViewProperty() {
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(VideoPreviewFragment.class);
    }

    @Override
    public String getName() {
        // Matches the getter name without get.
        return "coverView";
    }

    @Override
    public String getSignature() {
        // JVM descriptor of a no-argument getCoverView returning an ExVideoView from
        // fennevio.apps.undelete.ui.widgets.
        return "getCoverView()Lfahrbot/apps/undelete/ui/widgets/ExVideoView;";
    }

    @Override
    public Object get(Object receiver) {
        // The receiver is passed to the reflective getter call, so it is the fragment whose cover
        // view is read.
        return getGetter().call(receiver);
    }
}
