/*
 * Finds each checkout field's TextInputLayout in a root view and records it in layoutsByKey, keyed
 * by its SearchFilter. The constructor walks every filter list in the map. bindField picks the
 * view by the filter's range.min id and passes it to registerField, which adds an optional marker
 * and text watcher for fields whose sold flag is false before storing the layout. Ordinal 8 is
 * also kept in capsLayout and gets input filters.
 */
package garretro;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.soltator.checkout.R;
import com.soltator.checkout.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import app.model.SearchFilter;

/* Binds checkout form fields to their input layouts
and marks the optional ones
 */
public class FormFieldBinder {

    /**
     * Set by the last filter with wine ordinal 8 that was bound; it is null until then, or if that
     * view is absent.
     */
    public TextInputLayout capsLayout;

    /**
     * Insertion-ordered map filled by registerField. A filter whose view is not found is never
     * added, and binding the same filter again replaces its layout while keeping its first
     * position.
     */
    public Map<SearchFilter, TextInputLayout> layoutsByKey = new LinkedHashMap<>();

    private static final Pattern PATTERN_CPF = Pattern.compile("^[0-9]{3}.[0-9]{3}.[0-9]{3}-[0-9]{2}$");
    private static final Pattern PATTERN_CEP = Pattern.compile("^[0-9]{5}-[0-9]{3}$");
    private static final Pattern PATTERN_TIN = Pattern.compile("^[0-9]{3} [0-9]{2}$");

    public FormFieldBinder(LinearLayout root, LinkedHashMap<String, List<SearchFilter>> forms) {

        //check how many layouts per key
        for (List<SearchFilter> layouts : forms.values()) {
            // Lists of one filter and of several both end up binding every filter; an empty list
            // binds nothing.
            int layoutsSize = layouts.size();
            if (layoutsSize == 1) {
                bindField(root, layouts.get(0));
            } else if (layoutsSize > 1) {
                for (SearchFilter filter : layouts) {
                    bindField(root, filter);
                }
            }
        }
    }

    public final void bindField(LinearLayout root, SearchFilter form) {
        TextInputLayout layout;

        // Ordinals 0 to 13 all look up the layout by form.range.min; any other ordinal is skipped
        // and never registered.
        switch (form.wine.ordinal()) {
            case 0:
                layout = root.findViewById(form.range.min);
                registerField(layout, form);
                break;
            case 1:
                layout = root.findViewById(form.range.min);
                registerField(layout, form);
                break;

            case 2:
                layout = root.findViewById(form.range.min);
                registerField(layout, form);
                break;

            case 3:
                layout = root.findViewById(form.range.min);
                registerField(layout, form);
                break;

            case 4:
                layout = root.findViewById(form.range.min);
                registerField(layout, form);
                break;

            case 5:
                registerField(layout = root.findViewById(form.range.min), form);
                break;

            case 6:
                layout = root.findViewById(form.range.min);
                registerField(layout, form);
                break;

            case 7:
                layout = root.findViewById(form.range.min);
                registerField(layout, form);
                break;

            case 8:
                capsLayout = root.findViewById(form.range.min);
                registerField(capsLayout, form);
                // Input is capped at 25 characters and upper-cased as typed, and these two filters
                // replace any filters the edit text had.
                InputFilter maxLength = new InputFilter.LengthFilter(25);
                InputFilter allCaps = new InputFilter.AllCaps();
                // The null check guards only the filter step; registerField already returns early
                // for a missing layout.
                if (capsLayout != null) {
                    capsLayout.getEditText().setFilters(new InputFilter[] { maxLength, allCaps });
                }
                break;

            case 9:
                registerField(layout = root.findViewById(form.range.min), form);
                break;

            case 10:
                registerField(layout = root.findViewById(form.range.min), form);
                break;

            case 11:
                registerField(layout = root.findViewById(form.range.min), form);
                break;

            case 12:
                registerField(layout = root.findViewById(form.range.min), form);
                break;

            case 13:
                registerField(layout = root.findViewById(form.range.min), form);
                break;

            default:
                break;
        }
    }

    public final void registerField(TextInputLayout layout, final SearchFilter form) {

        // A missing view is not recorded in layoutsByKey.
        if (layout == null) return;

        if (!form.sold) {
            // The marker is added only when the layout sits directly in a FrameLayout; otherwise
            // the field is registered with no marker.
            if (layout.getParent() instanceof FrameLayout) {

                Objects.toString(form.wine);
                final FrameLayout parent = (FrameLayout) layout.getParent();
                // Adds the "optional" marker, shown only while the field is empty
                View.inflate(layout.getContext(), R.layout.optional, parent);

                layout.getEditText().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The marker is looked up by id on every change rather than kept, and it
                        // is updated only when the text changes, so its state before the first
                        // edit comes from the inflated layout.
                        View viewWithTag = parent.findViewById(R.id.optional);
                        if (viewWithTag != null) {
                            viewWithTag.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
        // Every non-null layout reaches this put, optional or not.
        layoutsByKey.put(form, layout);
    }
}
