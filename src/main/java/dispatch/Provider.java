/*
 * Declares a factory that reports which presenter classes it supports and creates presenters from
 * CreationArgs.
 */
package dispatch;

import creation.CreationArgs;
import presenter.MvpPresenter;

public interface Provider<P extends MvpPresenter> {

    boolean supports(Class<? extends MvpPresenter> presenterClass);

    P create(CreationArgs presenterFactory);

}
