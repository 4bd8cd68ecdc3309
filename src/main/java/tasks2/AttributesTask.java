/*
 * Task that copies the given attribute map into an AttributeStore through putAll when executed. It
 * then reports a band built from CaptureMode.GENERIC_TASK.
 */
package tasks2;

import settings.ShopOnboardingBand;

import java.util.Map;

import jobs.CaptureMode;
import jobs.Task;

import attributes.AttributeStore;

public class AttributesTask implements Task {

    public final AttributeStore store;
    public final Map<String, Object> attributes;

    public AttributesTask(AttributeStore store, Map<String, Object> attributes) {
        this.store = store;
        this.attributes = attributes;
    }

    @Override
    public ShopOnboardingBand execute() {
        store.putAll(attributes);
        return ShopOnboardingBand.of(CaptureMode.GENERIC_TASK);
    }
}
