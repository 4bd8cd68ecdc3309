// Stand-in for the Salesforce Knowledge SDK (Service SDK, not served): makes the knowledge UI once
// the knowledge client is loaded. No knowledge UI runs here: it opens the help center (the
// community URL of the settings) in the browser.
package knowledge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.functional.ValueTransformer;
import app.wine.model.Item;
import translation.Client;

public class ContentListener implements ValueTransformer<Client, ContentPayload> {
    public final ContentBuilder builder;

    public ContentListener(ContentBuilder builder) {
        this.builder = builder;
    }

    @Override
    public ContentPayload apply(Client client) {
        final String url = builder.params.options.modelName;
        return new ContentPayload() {
            @Override
            public void launchKnowledge(Activity parent) {
                parent.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }

            @Override
            public void launchArticle(Activity parent, Item article) {
                launchKnowledge(parent);
            }
        };
    }
}
