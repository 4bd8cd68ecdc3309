package dorveno.view;

import livechat.model.ChatParameter;

/**
 * Contract for pre-chat field view holders: each binds one kind of ChatParameter and reports edits
 * through a ChangeListener.
 */
public interface DorveNoFieldView {
    /**
     * Binds the view holder to a given field including necessary references or
     * updates to appear it.
     * @param parameter The parameter to bind the view holder to.
     */
    void bind(ChatParameter parameter);

    /**
     * Set a listener on the view holder, which will be used to tie the UI callbacks for the field
     * view holder back to the fields adapter.
     */
    void setListener(ChangeListener listener);

    interface ChangeListener {
        /**
         * Called with the edited parameter after its value has been updated.
         */
        void onChanged(ChatParameter parameter);
    }
}
