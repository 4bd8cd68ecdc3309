package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import app.listeners2.CharacterCountWatcher;

import soltator.web.app.R;

/**
 * Edits one text of a wine report (extra "SubActivityType": wine_name, winery_name, region or
 * description), starting from "SubActivityValue"; Done answers RESULT_OK with the text as "value".
 * "with_animation" slides the screen in and out.
 */
public class ReportInfoNoteActivity extends BaseActivity {

    public boolean withAnimation;
    /** The text being edited (at most 250 characters) and the count of characters left. */
    public EditText commentEdit;
    public TextView charactersLeftText;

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
        commentEdit = findViewById(R.id.report_info_note_text);
        charactersLeftText = findViewById(R.id.report_info_note_characters_left);
        if (savedInstanceState == null) {
            commentEdit.setText(getIntent().getStringExtra("SubActivityValue"));
        }
        updateCharactersLeft();
        commentEdit.addTextChangedListener(new CharacterCountWatcher(this));
        findViewById(R.id.report_info_note_done).setOnClickListener(view -> {
            setResult(RESULT_OK, new Intent().putExtra("value", commentEdit.getText().toString()));
            finish();
        });
    }

    /** Shows how many of the 250 characters are left (all of them for an empty text). */
    public void updateCharactersLeft() {
        int charactersLeft = Math.max(250 - commentEdit.getText().length(), 0);
        charactersLeftText.setText(getResources().getQuantityString(R.plurals.characters_left_plural, charactersLeft, charactersLeft));
    }

    @Override
    public void finish() {
        super.finish();
        if (withAnimation) {
            overridePendingTransition(R.anim.nothing, R.anim.slide_in_down);
        }
    }
}
