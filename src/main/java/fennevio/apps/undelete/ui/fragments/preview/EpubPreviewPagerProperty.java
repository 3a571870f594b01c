package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.reflect.KProperty1;

/**
 * The name EpubPreviewFragment uses for EpubViewPagerProperty.
 */
final class EpubPreviewPagerProperty {
    static final KProperty1 INSTANCE = EpubViewPagerProperty.INSTANCE;

    private EpubPreviewPagerProperty() {
    }
}
