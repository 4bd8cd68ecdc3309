package com.soltator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.soltator.jsonModels.BasicUser;
import com.soltator.views.R;
import com.soltator.views.databinding.FragmentMentionsBinding;

import app.wine.list.ItemDiffCallback;
import app.wine.list.MentionListAdapter;
import androidx.core.content.ContextCompat;
import decorations.DividerDecoration;

import java.util.List;

/**
 * Keeps the last mentions and multi-select mode accepted while added, so onCreateView can apply
 * them to a freshly built adapter when the view is (re)created.
 */
public class MentionsFragment extends Fragment {
    public List<BasicUser> mentions;
    public boolean multiSelect;
    public MentionListAdapter adapter;
    public MentionListAdapter.UserClickListener listener;
    public FragmentMentionsBinding binding;

    public void setMultiSelect(boolean multiSelect) {
        // Ignore until the fragment is added
        if (!isAdded()) return;

        // Stored before posting so a view created later starts in the same mode as the posted
        // update.
        this.multiSelect = multiSelect;
        if (binding == null) return;
        // Post update on the UI thread
        binding.mentionsRecyclerView.post(() -> {
            // Same update as onCreateView makes: the rows rebind in the new mode.
            if (adapter.multiSelect != multiSelect) {
                adapter.multiSelect = multiSelect;
                DiffUtil.calculateDiff(new ItemDiffCallback(adapter, multiSelect), true).dispatchUpdatesTo(adapter);
            }
        });
    }

    public void setMentions(List<BasicUser> mentions) {
        // Ignore until the fragment is added
        if (!isAdded()) return;

        // Kept on the fragment so onCreateView can load them into a new adapter after the view is
        // recreated.
        this.mentions = mentions;
        if (binding == null) return;
        // Post update on the UI thread
        binding.mentionsRecyclerView.post(() -> adapter.setUsers(mentions));
    }

    /**
     * The empty-list text under the mention list, shown while no user is listed (e.g. nothing typed
     * after "@" yet).
     */
    public void setPromptVisible(boolean visible) {
        if (binding != null) {
            binding.noUsersFound.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       binding = FragmentMentionsBinding.inflate(inflater, container, false);

        // Create the adapter
        adapter = new MentionListAdapter(listener);
        // Add users to list if already have users
        if (mentions != null) {
            adapter.setUsers(mentions);
        }

        // Set multi select if set before fragment init
        if (adapter.multiSelect != multiSelect) {
            // The adapter flag is set before diffing so the callback compares rows against the new
            // mode; dispatching the result makes existing rows rebind.
            adapter.multiSelect = multiSelect;
            DiffUtil.calculateDiff(new ItemDiffCallback(adapter, multiSelect), true).dispatchUpdatesTo(adapter);
        }

        // Set divider
        DividerDecoration dividerDecoration = new DividerDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // Replaces the default list divider with the glass divider drawable.
        dividerDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.glass_divider));
        binding.mentionsRecyclerView.addItemDecoration(dividerDecoration);

        // Set users recycler adapter
        binding.mentionsRecyclerView.setAdapter(adapter);

        return binding.getRoot();
    }
}
