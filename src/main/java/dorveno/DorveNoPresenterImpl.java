/*
 * Validates the pre-chat parameter list. setItems and each field change re-run validate. validate
 * stores the result in valid and pushes it to the attached view. attachView pushes the last stored
 * result at once, so a view attached before items arrive shows false. The builder passes nothing
 * on; the constructor ignores it.
 */
package dorveno;

import app.chat.ChatSession;
import entry.EntryField;
import livechat.model.ChatParameter;
import livechat.model.LegacyChatParameter;
import mvp.MvpView;
import presenter.Presenter;
import presenter.PresenterBuilder;

import java.util.List;

public class DorveNoPresenterImpl implements DorveNoPresenter {

    public List<? extends ChatParameter> items;

    public DorveNoView view;

    public boolean valid;

    public DorveNoPresenterImpl(DorveNoPresenterBuilder builder) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onChanged(ChatParameter parameter) {
        validate();
    }

    /**
     * Null items leave valid and the view untouched. The scan stops at the first EntryField that
     * is not satisfied and gives false. Other item types never fail it, and an empty list gives
     * true. Example: items [satisfied, unsatisfied, satisfied] give false at the second item.
     */
    public void validate() {
        if (items == null) {
            return;
        }
        boolean valid = true;
        for (ChatParameter item : items) {
            boolean needsValidation;
            if (item instanceof EntryField) {
                needsValidation = true;
                EntryField entryItem = (EntryField) item;
                if (entryItem.isSatisfied()) {
                    needsValidation = false;
                }
            } else {
                needsValidation = false;
            }
            if (item instanceof LegacyChatParameter) {
                // Legacy parameters end the check with a NullPointerException
                throw null;
            }
            if (needsValidation) {
                valid = false;
                break;
            }
        }
        // Stored before notifying the view so isValid and a later attachView agree with what the
        // view was sent.
        this.valid = valid;
        if (view != null) {
            view.setValid(valid);
        }
    }

    @Override
    public void attachView(MvpView view) {
        this.view = (DorveNoView) view;
        this.view.setValid(valid);
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public void setItems(List<? extends ChatParameter> items) {
        this.items = items;
        validate();
    }

    public static class DorveNoPresenterBuilder implements PresenterBuilder {

        public ChatSession config;

        @Override
        public Presenter build() {
            return new DorveNoPresenterImpl(this);
        }

        @Override
        public PresenterBuilder setConfig(ChatSession config) {
            this.config = config;
            return this;
        }

        @Override
        public int getKey() {
            // Must match the key DorveNoLifecycle removes on detach.
            return 6;
        }
    }
}
