/*
 * The recursive type parameter T names the concrete builder subclass and is passed on to
 * Options.Builder.
 */
package common.model;

import app.ui.options.Options;

public abstract class AbstractBuilder<T extends AbstractBuilder<T>> extends Options.Builder<T> {
}
