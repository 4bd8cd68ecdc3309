/*
 * A Callback that also receives the home and search events that KnowledgeToolbarHandler sends.
 */
package app.knowledge;

import app.callbacks2.Callback;

public interface NavigationListener<T> extends Callback<T> {

    void onHome();

    void onSearch();
}
