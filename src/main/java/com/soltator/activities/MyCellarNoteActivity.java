package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import app.listeners2.CellarNoteTextWatcher;
import soltator.web.app.R;

/**
 * Edits a cellar note ("arg_note") on a screen of its own, counting the characters left; Save
 * hands the note back ("note", as MyCellarTransactionsActivity reads a note handed back).
 */
public class MyCellarNoteActivity extends BaseActivity {
    public int maxNoteLength = 512;
    public EditText noteEdit;
    public TextView charactersTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_data_layout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.note);
        }
        noteEdit = findViewById(R.id.edtComments);
        charactersTextView = findViewById(R.id.txtCharectersRemaining);
        noteEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNoteLength)});
        charactersTextView.setText(String.format(getString(R.string.charactersLeft), maxNoteLength));
        noteEdit.addTextChangedListener(new CellarNoteTextWatcher(this));
        String note = getIntent().getStringExtra("arg_note");
        if (!TextUtils.isEmpty(note)) {
            noteEdit.setText(note);
            noteEdit.setSelection(noteEdit.getText().length());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.action_done, Menu.NONE, R.string.save_action).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            setResult(RESULT_OK, new Intent().putExtra("note", noteEdit.getText().toString()));
            finish();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
