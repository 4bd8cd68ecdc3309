package com.soltator.checkout.activities;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.soltator.views.databinding.ActivityFieldTypeListWithBottomSheetBehaviourBinding;

/**
 * The choices of one address field as a sheet (fewer than ten entries); a tap outside the sheet
 * closes it.
 */
public class FieldTypeListActivityWithBottomSheetBehaviour extends BaseFieldTypeListActivity {

    @Override
    public void initViews() {
        ActivityFieldTypeListWithBottomSheetBehaviourBinding binding = ActivityFieldTypeListWithBottomSheetBehaviourBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.view.setOnClickListener(view -> supportFinishAfterTransition());
    }
}
