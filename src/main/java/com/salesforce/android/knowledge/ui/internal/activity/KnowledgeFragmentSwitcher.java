package com.salesforce.android.knowledge.ui.internal.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.functional.ValueConsumer;

import com.salesforce.android.knowledge.ui.R;

import navigation.Scene;
import livechat.scene.SceneStack;
import util.OptionalValue;

/**
 * This class handles the logic to show the appropriate fragment for a particular presenter. It
 * shows one fragment at a time in the fragment container of the activity.
 */
public class KnowledgeFragmentSwitcher implements SceneStack.SceneListener {

    /**
     * Empty until an activity is set; while empty, scene changes show nothing.
     */
    public OptionalValue<AppCompatActivity> activityHolder = (OptionalValue<AppCompatActivity>) OptionalValue.EMPTY;
    // Dependencies that we care about
    public final KnowledgeFragment.KnowledgeFragmentDependencies dependencies;

    public static class KnowledgeFragmentConfig {
        public KnowledgeFragment.KnowledgeFragmentDependencies dependencies;
    }

    public KnowledgeFragmentSwitcher(final KnowledgeFragmentConfig config) {
        this.dependencies = config.dependencies;
    }

    @Override
    public void onSceneChanging(Scene scene, Scene nextScene) {
        // A scene being pushed slides its fragment in.
        activityHolder.ifPresent(new ValueConsumer() {
            @Override
            public void accept(Object value) {
                AppCompatActivity activity = (AppCompatActivity) value;
                showFragment(activity, false);
            }
        });
    }

    @Override
    public void onSceneChanged(Scene scene, Scene lastScene) {
        // The reverse slide-out is skipped when the previous scene was SCENE_NONE.
        if (lastScene != Scene.SCENE_NONE) {
            activityHolder.ifPresent(new ValueConsumer() {
                @Override
                public void accept(Object value) {
                    AppCompatActivity activity = (AppCompatActivity) value;
                    showFragment(activity, true);
                }
            });
        }
    }

    /**
     * If the activity is not going to be finished, then we will show the fragment in the current
     * activity
     */
    public final void showFragment(AppCompatActivity activity, boolean reverse) {
        // Committing to a finishing activity is skipped.
        if (activity.isFinishing()) {
            return;
        }

        KnowledgeFragment fragment = new KnowledgeFragment();
        // Only one animation runs for each direction: forward plays the in-animation, reverse
        // plays the out-animation.
        int inAnim = reverse ? 0 : R.anim.knowledge_fragment_in;
        int outAnim = reverse ? R.anim.knowledge_fragment_out : 0;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        transaction.d = inAnim;
        transaction.e = outAnim;
        transaction.f = 0;
        transaction.g = 0;
        // Replaces whatever fragment is in the container, so only one knowledge fragment shows at
        // a time.
        transaction.k(R.id.knowledge_fragment_container, fragment, "KnowledgeFragment");
        transaction.e();
    }

}
