// Stand-in for nl.siegmann.epublib.domain.Spine (epublib is not served): the reading order.
package nl.siegmann.epublib.domain;

import java.util.ArrayList;
import java.util.List;

public class Spine {
    private final List<Resource> resources = new ArrayList<>();

    public void addResource(Resource resource) {
        resources.add(resource);
    }

    public int size() {
        return resources.size();
    }

    /** Null for an index outside the spine. */
    public Resource getResource(int index) {
        return index < 0 || index >= resources.size() ? null : resources.get(index);
    }
}
