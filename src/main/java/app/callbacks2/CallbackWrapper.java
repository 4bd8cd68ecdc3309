/*
 * Holds one KnowledgeSession, fixed at construction, in a public field.
 */
package app.callbacks2;

import knowledge.controller.KnowledgeSession;

public class CallbackWrapper {

    public final KnowledgeSession delegate;

    public CallbackWrapper(KnowledgeSession delegate) {
        this.delegate = delegate;
    }
}
