package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.reflect.KProperty1;

/**
 * The name EpubPreviewFragment uses for EpubCoverImageViewProperty.
 */
final class EpubCoverViewProperty {
    static final KProperty1 INSTANCE = EpubCoverImageViewProperty.INSTANCE;

    private EpubCoverViewProperty() {
    }
}
