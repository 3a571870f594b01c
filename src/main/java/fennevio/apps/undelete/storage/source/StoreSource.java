package fennevio.apps.undelete.storage.source;

/**
 * The name the app-data restore imports for {@link fennevio.apps.undelete.storage.io.StoreSource}: the same
 * byte source (io.FileDescriptorSource stands under it, so a descriptor source is one of these).
 */
public abstract class StoreSource extends fennevio.apps.undelete.storage.io.StoreSource {
}
