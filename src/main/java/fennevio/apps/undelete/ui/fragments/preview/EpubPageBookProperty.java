package fennevio.apps.undelete.ui.fragments.preview;

import d.c.b.MutablePropertyReference1;
import d.c.b.Reflection;
import d.e.KDeclarationContainer;
import d.e.KMutableProperty1;

/**
 * Describes the mutable book property of EpubPageFragment. The signature gives the getter name and
 * its epublib Book type in JVM form.
 */
final class EpubPageBookProperty extends MutablePropertyReference1 {
    public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new EpubPageBookProperty());

    EpubPageBookProperty() {
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(EpubPreviewFragment.EpubPageFragment.class);
    }

    @Override
    public String getName() {
        return "book";
    }

    @Override
    public String getSignature() {
        return "getBook()Lnl/siegmann/epublib/domain/Book;";
    }
}
