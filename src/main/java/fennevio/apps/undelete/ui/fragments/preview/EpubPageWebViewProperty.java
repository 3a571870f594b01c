package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.reflect.KProperty1;

/**
 * The name EpubPreviewFragment uses for EpubPagePageViewProperty.
 */
final class EpubPageWebViewProperty {
    static final KProperty1 INSTANCE = EpubPagePageViewProperty.INSTANCE;

    private EpubPageWebViewProperty() {
    }
}
