// Stand-in for nl.siegmann.epublib.domain.Resource (epublib is not served): one file of the book,
// held in memory.
package nl.siegmann.epublib.domain;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class Resource {
    private final byte[] data;
    private final MediaType mediaType;
    private final String inputEncoding;

    public Resource(String href, byte[] data, MediaType mediaType, String inputEncoding) {
        this.data = data;
        this.mediaType = mediaType;
        this.inputEncoding = inputEncoding;
    }

    public byte[] getData() {
        return data;
    }

    /** A new stream over the data on each call. */
    public InputStream getInputStream() {
        return new ByteArrayInputStream(data);
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public String getInputEncoding() {
        return inputEncoding;
    }
}
