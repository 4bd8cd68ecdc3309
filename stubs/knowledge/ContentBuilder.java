// Stand-in for the Salesforce Knowledge SDK (Service SDK, not served): builds the knowledge UI for
// its settings; keeps the loggers added to it and the UI once it is made.
package knowledge;

import app.support2.ContentLogger;

import java.util.ArrayList;
import java.util.List;

public class ContentBuilder {
    public final ContentParams params;
    public final List<ContentLogger> loggers = new ArrayList<>();
    public ContentPayload payload;

    public ContentBuilder(ContentParams params) {
        this.params = params;
    }
}
