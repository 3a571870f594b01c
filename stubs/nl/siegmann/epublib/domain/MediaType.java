// Stand-in for nl.siegmann.epublib.domain.MediaType (epublib is not served): a resource's MIME type
// and its default file extension.
package nl.siegmann.epublib.domain;

public class MediaType {
    private final String name;
    private final String defaultExtension;

    public MediaType(String name, String defaultExtension) {
        this.name = name;
        this.defaultExtension = defaultExtension;
    }

    public String getName() {
        return name;
    }

    /** The extension with its dot, e.g. ".xhtml". */
    public String getDefaultExtension() {
        return defaultExtension;
    }
}
