package measurement;

import app.client.AddressMappingUtils;

/**
 * Creates a component from what it is handed.
 */
public interface GcmManagedTask {
    Object create(AddressMappingUtils descriptor);
}
