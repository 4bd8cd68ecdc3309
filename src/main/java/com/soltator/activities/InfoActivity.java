package com.soltator.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.soltator.databasemanager.othermodels.UserVisibility;

import scheduling.RowCallback;

import soltator.web.app.R;

/**
 * Explains the wine style ranks: who sees the user's rank, from the "privacy" extra (the user's
 * activity visibility), and a button to mail feedback about them.
 */
public class InfoActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        UserVisibility privacy = (UserVisibility) getIntent().getSerializableExtra("privacy");
        TextView infoText = findViewById(R.id.info_text);
        infoText.setText(privacy == UserVisibility.all ? R.string.rank_info_public : R.string.rank_info_private);
        RowCallback feedbackMailer = new RowCallback(this, 0);
        findViewById(R.id.info_feedback).setOnClickListener(feedbackMailer::onClick);
    }
}
