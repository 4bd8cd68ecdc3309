package com.soltator.checkout.activities;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.soltator.views.databinding.ActivityFieldTypeListBinding;

/**
 * Full-screen list of the choices of one address field (ten or more entries).
 */
public class FieldTypeListActivity extends BaseFieldTypeListActivity {

    @Override
    public void initViews() {
        ActivityFieldTypeListBinding binding = ActivityFieldTypeListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
