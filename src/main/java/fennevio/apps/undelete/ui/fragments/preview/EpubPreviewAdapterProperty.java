package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.reflect.KMutableProperty1;

/**
 * The name EpubPreviewFragment uses for EpubAdapterProperty.
 */
final class EpubPreviewAdapterProperty {
    static final KMutableProperty1 INSTANCE = EpubAdapterProperty.INSTANCE;

    private EpubPreviewAdapterProperty() {
    }
}
