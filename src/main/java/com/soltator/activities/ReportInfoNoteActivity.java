package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import soltator.web.app.R;

/**
 * Edits one text of a wine report (extra "SubActivityType": wine_name, winery_name, region or
 * description), starting from "SubActivityValue"; Done answers RESULT_OK with the text as "value".
 * "with_animation" slides the screen in and out.
 */
public class ReportInfoNoteActivity extends BaseActivity {

    public boolean withAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_info_note);
        withAnimation = getIntent().getBooleanExtra("with_animation", false);
        if (withAnimation) {
            overridePendingTransition(R.anim.slide_in_up, R.anim.nothing);
        }
        String type = getIntent().getStringExtra("SubActivityType");
        if ("wine_name".equals(type)) {
            setTitle(R.string.report_info_wine_name);
        } else if ("winery_name".equals(type)) {
            setTitle(R.string.report_info_winery_name);
        } else if ("region".equals(type)) {
            setTitle(R.string.region);
        } else {
            setTitle(R.string.report_info_description);
        }
        EditText noteText = findViewById(R.id.report_info_note_text);
        if (savedInstanceState == null) {
            noteText.setText(getIntent().getStringExtra("SubActivityValue"));
        }
        findViewById(R.id.report_info_note_done).setOnClickListener(view -> {
            setResult(RESULT_OK, new Intent().putExtra("value", noteText.getText().toString()));
            finish();
        });
    }

    @Override
    public void finish() {
        super.finish();
        if (withAnimation) {
            overridePendingTransition(R.anim.nothing, R.anim.slide_in_down);
        }
    }
}
