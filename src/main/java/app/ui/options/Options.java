/*
 * Holds immutable visibility, checked and enabled flags copied once from a builder. The builder is
 * self-typed, so subclass builders can chain setters and still get their own type back through
 * self(). Its defaults are visible, unchecked and enabled.
 */
package app.ui.options;

public abstract class Options {
  public final boolean visible;
  public final boolean checked;
  public final boolean enabled;

  public Options(Builder builder) {
    this.enabled = builder.isEnabled();
    this.visible = builder.isVisible();
    this.checked = builder.checked;
  }

  public static abstract class Builder<T extends Builder<T>> {
    public boolean visible = true;
    public boolean checked = false;
    public boolean enabled = true;

    public T setEnabled(boolean enabled) {
      this.enabled = enabled;
      return self();
    }

    public boolean isEnabled() {
      return enabled;
    }

    public T setVisible(boolean visible) {
      this.visible = visible;
      return self();
    }

    public boolean isVisible() {
      return visible;
    }

    public T setChecked(boolean checked) {
      this.checked = checked;
      return self();
    }

    /**
     * Subclasses return this, typed as their own builder.
     */
    public abstract T self();
  }
}
