package app.wine.list;

import androidx.fragment.app.FragmentActivity;

import com.soltator.jsonModels.TopStory;

import java.util.List;

public class TopStoryDelegateRegistration extends ld.d_2<List<TopStory>> {
    public TopStoryDelegateRegistration(FragmentActivity activity, List<TopStory> topStories, TopStoryAdapterDelegate.TopStoryActionListener topStoryActionListener) {

        ld.c_2<List<TopStory>> delegatesManager = this.a;
        TopStoryAdapterDelegate delegate = new TopStoryAdapterDelegate(activity, topStoryActionListener);

        // Register the delegate under the first view type that is still free.
        int viewType = delegatesManager.a.m();
        // Probing starts at the manager's current count and walks upward until a slot is empty, so
        // earlier registrations keep their view types.
        while (delegatesManager.a.h(viewType) != null) {
            if (++viewType == 2147483646) {
                throw new IllegalArgumentException("Oops, we are very close to Integer.MAX_VALUE. It seems that there are no more free and unused view type integers left to add another AdapterDelegate.");
            }
        }
        // 2147483646 stays reserved for the fallback delegate; the loop above stops before
        // reaching it, so this check only guards against later changes to the loop.
        if (viewType == 2147483646) {
            throw new IllegalArgumentException("The view type = 2147483646 is reserved for fallback adapter delegate (see setFallbackDelegate() ). Please use another view type.");
        }
        if (delegatesManager.a.i(viewType, null) != null) {
            throw new IllegalArgumentException("An AdapterDelegate is already registered for the viewType = "
                    + viewType + ". Already registered AdapterDelegate is " + delegatesManager.a.i(viewType, null));
        }
        delegatesManager.a.k(viewType, delegate);

        // The list handed in becomes the adapter's item source; the delegate sees the same list on
        // every bind.
        this.b = topStories;
    }
}
