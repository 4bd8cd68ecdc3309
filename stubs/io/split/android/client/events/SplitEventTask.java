// Stand-in for the Split SDK's event task (see io.split.android.client.SplitClient): run when its
// event comes.
package io.split.android.client.events;

import io.split.android.client.SplitClient;

public abstract class SplitEventTask {
    public void onPostExecution(SplitClient client) {
    }
}
