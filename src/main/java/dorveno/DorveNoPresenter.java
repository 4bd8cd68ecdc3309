/*
 * Pre-chat form presenter: reports whether its parameter list validates and receives field change
 * events.
 */
package dorveno;

import java.util.List;

import livechat.model.ChatParameter;
import dorveno.view.DorveNoFieldView;
import presenter.Presenter;

public interface DorveNoPresenter extends Presenter<DorveNoView>,
        DorveNoFieldView.ChangeListener {
    boolean isValid();
    void setItems(List<? extends ChatParameter> items);
}
