// Stand-in for the Salesforce Knowledge SDK (Service SDK, not served): keeps the knowledge UI in
// its builder once it is made.
package knowledge;

import app.async.Promise;

public class ContentCallback implements Promise.ValueListener<ContentPayload> {
    public final ContentBuilder builder;

    public ContentCallback(ContentBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onValue(Promise<?> promise, ContentPayload value) {
        builder.payload = value;
    }
}
