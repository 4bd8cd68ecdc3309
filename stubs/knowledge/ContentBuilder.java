// Stand-in for the Salesforce Knowledge SDK (Service SDK, not served): builds the knowledge UI for
// its settings; keeps the floating views added to it (shown over the knowledge screen) and the UI
// once it is made.
package knowledge;

import fab.FabProvider;

import java.util.ArrayList;
import java.util.List;

public class ContentBuilder {
    public final ContentParams params;
    public final List<FabProvider> loggers = new ArrayList<>();
    public ContentPayload payload;

    public ContentBuilder(ContentParams params) {
        this.params = params;
    }
}
