/*
 * Hosts the knowledge screens in one layout and holds a weak reference to the KnowledgeSession
 * that drives them. Back presses pop the session's scenes and close the session when none are
 * left. Without a session, back falls through to the default handling.
 */
package com.salesforce.android.knowledge.ui.internal.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.salesforce.android.knowledge.ui.R;

import knowledge.controller.KnowledgeSession;

import java.lang.ref.WeakReference;

public class KnowledgeActivity extends AppCompatActivity  {

    public static final int DEFAULT_STATE = 0;

    /**
     * Being weak, this reference does not keep the session alive; it starts empty, so back presses
     * use the default behavior until a session is stored here.
     */
    public WeakReference<KnowledgeSession> presenterRef = new WeakReference<>(null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing on destroy stops a later use of this activity from reaching the session.
        presenterRef.clear();
    }

    @Override
    public void onBackPressed() {
        // If there is a session, pop its current scene and close it once no scene is left.
        if (presenterRef.get() != null) {
            KnowledgeSession session = presenterRef.get();
            // The top scene is popped first; the session is closed only if the stack is empty
            // afterwards.
            session.sceneStack.pop();
            if (session.sceneStack.scenes.isEmpty()) {
                session.close();
            }
        } else {
            super.onBackPressed();
        }
    }
}
