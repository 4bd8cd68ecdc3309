package app.query;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import app.ui.options.Options;
import details.CaseState;
import app.chat.callback.ChannelHandler;
import app.chat.callback.ChatStartHandler;
import app.chat.callback.DetailsHandler;
import app.chat.callback.StateHandler;
import options.CaseOptions;
import options.ChatOptions;
import options.DefaultValuesOptions;
import options.ProfileOptions;
import app.async.Deferred;
import app.async.Promise;
import q.c_2;
import tasks.Operation;
import tasks.PromiseSource;

/**
 * A PromiseSource that represents the shared results of a query.
 * <br/><p>Basically, instances of this allow their results to be cached in-memory for easy access
 * if/when needed. However, it doesn't deal with persistence - that's up to the subclasses to
 * handle separately.</p><br/>
 *
 * @param <T> The cache type.
 */
public abstract class CachedQuery<T> implements PromiseSource<T> {

    /**
     * Raw requests that have started, but haven't been completed yet.<br/>
     * <b>Thread-Safe.</b>
     */
    public final Set<Promise> pendingRequests = Collections.synchronizedSet(new c_2<>(0));
    /** The promise for the cached value. */
    public final Deferred<T> result = new Deferred<>();
    /** Set to true once all requests have been started. */
    public boolean loaded;

    @Override
    public Promise<T> promise() {
        return result;
    }

    /** Removes the given request from the condition set of #loaded.
     * When the condition set is empty and loaded has been set to true,
     * we know that all operations have completed and the result is ready. */
    public void removeRequest(Promise<?> request) {
        // Completion needs both an empty set and loaded, so a request finishing before start has
        // queued them all cannot complete the result early.
        pendingRequests.remove(request);
        if (pendingRequests.isEmpty() && loaded) {
            result.complete();
        }
    }

    /**
     * Check to see if enough of the blocks have been received to define a cached value.
     */
    public void checkReady() {
        // Check to see if everything is non-null so the cached value can be created.
        CaseState state = ((CaseDetailsCache) this).state;
        // All five parts of the state must be present; one missing part leaves the value unset
        // until a later call.
        boolean ready = state.accessor != null && state.target != null && state.params != null
                && state.source != null && state.context != null;
        if (ready) {
            compute();
            // compute() runs twice on every ready call, and only the second result is stored.
            result.setValue(compute());
        }
    }

    /** Starts the task.
     * @return This source. */
    @SuppressWarnings("SpellCheckingInspection")
    public final PromiseSource<T> start() {
        // start assumes this is a CaseDetailsCache; any other subclass fails with
        // ClassCastException.
        CaseDetailsCache self = (CaseDetailsCache) this;
        Options params = self.params;
        boolean enabled = params.enabled;
        boolean visible = params.visible;
        boolean checked = params.checked;

        // The same enabled, visible and checked flags are copied into each of the four
        // sub-operations.
        ChatOptions.Builder chatBuilder = (ChatOptions.Builder) ((ChatOptions.Builder) ((ChatOptions.Builder)
                new ChatOptions.Builder().enabled(enabled)).visible(visible)).checked(checked);
        ChatOptions chatOptions = new ChatOptions(chatBuilder);
        Objects.requireNonNull(self.timer);
        Operation chatter = new CommunitiesOperation(chatOptions, self.target, self.accessor);
        // Each operation is started before its listeners are added and before it joins
        // pendingRequests; a result that completes in between may reach removeRequest before it is
        // in the set.
        chatter.start();
        Deferred chatResult = chatter.result;
        ChatStartHandler chatHandler = new ChatStartHandler(self, self.params, self.state, self.timer,
                self.target, self.accessor);
        chatResult.addValueListener(chatHandler);
        chatResult.addErrorListener(chatHandler);
        chatResult.addCompleteListener(chatHandler);
        self.pendingRequests.add(chatResult);

        CaseOptions.Builder caseBuilder = (CaseOptions.Builder) ((CaseOptions.Builder) ((CaseOptions.Builder)
                new CaseOptions.Builder(self.params.recordId).enabled(enabled)).visible(visible)).checked(checked);
        CaseOptions caseOptions = new CaseOptions(caseBuilder);
        Objects.requireNonNull(self.timer);
        Operation article = new CaseDetailOperation(caseOptions, self.target, self.accessor);
        article.start();
        Deferred articleResult = article.result;
        ChannelHandler articleHandler = new ChannelHandler(self, self.state);
        articleResult.addValueListener(articleHandler);
        articleResult.addErrorListener(articleHandler);
        articleResult.addCompleteListener(articleHandler);
        self.pendingRequests.add(articleResult);

        // Default values are looked up by profileId, not by recordId.
        DefaultValuesOptions.Builder defaultsBuilder = (DefaultValuesOptions.Builder) ((DefaultValuesOptions.Builder)
                ((DefaultValuesOptions.Builder) new DefaultValuesOptions.Builder(self.params.profileId)
                        .enabled(enabled)).visible(visible)).checked(checked);
        DefaultValuesOptions defaultsOptions = new DefaultValuesOptions(defaultsBuilder);
        Objects.requireNonNull(self.timer);
        Operation defaults = new DefaultValuesQuery(defaultsOptions, self.target, self.accessor);
        defaults.start();
        Deferred defaultsResult = defaults.result;
        DetailsHandler defaultsHandler = new DetailsHandler(self, self.state);
        defaultsResult.addValueListener(defaultsHandler);
        defaultsResult.addErrorListener(defaultsHandler);
        defaultsResult.addCompleteListener(defaultsHandler);
        self.pendingRequests.add(defaultsResult);

        // The layout is also keyed by profileId, not by recordId.
        ProfileOptions.Builder layoutBuilder = (ProfileOptions.Builder) ((ProfileOptions.Builder) ((ProfileOptions.Builder)
                new ProfileOptions.Builder(self.params.profileId).enabled(enabled)).visible(visible)).checked(checked);
        ProfileOptions layoutOptions = new ProfileOptions(layoutBuilder);
        Objects.requireNonNull(self.timer);
        Operation layout = new CaseLayoutOperation(layoutOptions, self.target, self.accessor);
        layout.start();
        Deferred layoutResult = layout.result;
        StateHandler layoutHandler = new StateHandler(self, self.state);
        layoutResult.addValueListener(layoutHandler);
        layoutResult.addErrorListener(layoutHandler);
        layoutResult.addCompleteListener(layoutHandler);
        self.pendingRequests.add(layoutResult);

        // loaded is set only after all four requests are registered, so removeRequest cannot
        // finish the result partway through.
        loaded = true;
        // Covers the case where every request has already been removed before loaded was set; no
        // later removeRequest call would complete the result.
        if (pendingRequests.isEmpty()) {
            result.complete();
        }

        return this;
    }

    /**
     * Returns the computed instance of the cached value.
     *
     * @return The value.
     */
    public abstract T compute();

}
