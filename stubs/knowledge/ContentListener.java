// Stand-in for the Salesforce Knowledge SDK (Service SDK, not served): makes the knowledge UI once
// the knowledge client is loaded. Launching it opens the knowledge screen (HelpCenterActivity) for
// the help center (the community URL of the settings), an article too, since no article can be
// loaded here.
package knowledge;

import android.app.Activity;
import android.content.Intent;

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
        return new ContentPayload() {
            @Override
            public void launchKnowledge(Activity parent) {
                HelpCenterActivity.builder = builder;
                parent.startActivity(new Intent(parent, HelpCenterActivity.class));
            }

            @Override
            public void launchArticle(Activity parent, Item article) {
                launchKnowledge(parent);
            }
        };
    }
}
