package com.soltator.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import soltator.web.app.R;

/**
 * A wine curator's note: the curator's name and avatar, which CuratorCallback fills in from the
 * country manager answer.
 */
public class EditorNoteActivity extends BaseActivity {
    public TextView curatorNameText;
    public ImageView curatorImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_note);
        curatorNameText = findViewById(R.id.curator_name);
        curatorImage = findViewById(R.id.curator_image);
    }
}
