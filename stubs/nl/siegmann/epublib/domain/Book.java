// Stand-in for nl.siegmann.epublib.domain.Book (epublib is not served): the spine and the cover.
package nl.siegmann.epublib.domain;

public class Book {
    private final Spine spine = new Spine();
    private Resource coverImage;

    public Spine getSpine() {
        return spine;
    }

    /** Null when the book names no cover image. */
    public Resource getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(Resource coverImage) {
        this.coverImage = coverImage;
    }
}
