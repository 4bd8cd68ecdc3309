// Stand-in for the Lapism SearchView library (com.lapism:searchview, not served): a search bar with
// a back arrow, a text field and a clear button (ids editText_input, imageView_arrow_back,
// imageView_clear, as the app looks them up), telling its listener of typed and submitted queries.
package com.lapism.searchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class SearchView extends LinearLayout {
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface OnMenuClickListener {
        void onMenuClick();
    }

    public final ImageView backArrow;
    public final SearchEditText input;
    public final ImageView clear;
    public OnQueryTextListener queryTextListener;
    public OnMenuClickListener menuClickListener;
    public RecyclerView.Adapter adapter;
    public boolean searchOpen;
    public int version;
    public boolean shadow = true;
    public boolean voice = true;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backArrow = new ImageView(context);
        backArrow.setId(idOf("imageView_arrow_back"));
        backArrow.setOnClickListener(v -> {
            if (menuClickListener != null) {
                menuClickListener.onMenuClick();
            }
        });
        input = new SearchEditText(context);
        input.setId(idOf("editText_input"));
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryTextListener != null) {
                    queryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        input.setOnEditorActionListener((v, actionId, event) -> {
            submit();
            return true;
        });
        clear = new ImageView(context);
        clear.setId(idOf("imageView_clear"));
        clear.setOnClickListener(v -> input.setText(""));
        addView(backArrow);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(clear);
    }

    private int idOf(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    private void submit() {
        if (queryTextListener != null) {
            queryTextListener.onQueryTextSubmit(input.getText().toString());
        }
    }

    public void setQuery(CharSequence query, boolean submit) {
        input.setText(query);
        if (submit) {
            submit();
        }
    }

    public void setText(CharSequence text) {
        input.setText(text);
    }

    public void setHint(CharSequence hint) {
        input.setHint(hint);
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.queryTextListener = listener;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public static int getIconColor() {
        return Color.DKGRAY;
    }

    public static int getTextColor() {
        return Color.BLACK;
    }

    public static int getTextHighlightColor() {
        return Color.BLUE;
    }

    public void hideKeyboard() {
        input.clearFocus();
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    public void open(boolean animate) {
        searchOpen = true;
        input.requestFocus();
    }

    public void close(boolean animate) {
        searchOpen = false;
        input.clearFocus();
    }
}
