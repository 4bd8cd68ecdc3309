/*
 * View side of the pre-chat form: receives validity and a completion listener.
 */
package dorveno;

import app.async.Promise;
import mvp.MvpView;

public interface DorveNoView extends MvpView {
    void setValid(Boolean valid);

    void setResultListener(Promise.CompleteListener listener);
}
