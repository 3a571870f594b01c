package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.reflect.KMutableProperty1;

/**
 * The name EpubPreviewFragment uses for EpubCoverImageProperty.
 */
final class EpubCoverBitmapProperty {
    static final KMutableProperty1 INSTANCE = EpubCoverImageProperty.INSTANCE;

    private EpubCoverBitmapProperty() {
    }
}
