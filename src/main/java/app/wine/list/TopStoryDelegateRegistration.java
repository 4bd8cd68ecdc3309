package app.wine.list;

import androidx.fragment.app.FragmentActivity;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import com.soltator.jsonModels.TopStory;

import java.util.List;

public class TopStoryDelegateRegistration extends ListDelegationAdapter<List<TopStory>> {
    public TopStoryDelegateRegistration(FragmentActivity activity, List<TopStory> topStories, TopStoryAdapterDelegate.TopStoryActionListener topStoryActionListener) {

        AdapterDelegatesManager<List<TopStory>> delegatesManager = this.delegatesManager;
        TopStoryAdapterDelegate delegate = new TopStoryAdapterDelegate(activity, topStoryActionListener);

        // Register the delegate under the first view type that is still free. Probing starts at
        // the manager's current count and walks upward until a slot is empty, so earlier
        // registrations keep their view types; 2147483646 stays reserved for the fallback delegate.
        delegatesManager.addDelegate(delegate);

        // The list handed in becomes the adapter's item source; the delegate sees the same list on
        // every bind.
        this.items = topStories;
    }
}
