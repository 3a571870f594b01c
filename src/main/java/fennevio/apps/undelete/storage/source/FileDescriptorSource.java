package fennevio.apps.undelete.storage.source;

import java.io.FileDescriptor;

/** The name the app-data restore imports for {@link fennevio.apps.undelete.storage.io.FileDescriptorSource}. */
public class FileDescriptorSource extends fennevio.apps.undelete.storage.io.FileDescriptorSource {

    public FileDescriptorSource(FileDescriptor descriptor, long id) {
        super(descriptor, id);
    }
}
