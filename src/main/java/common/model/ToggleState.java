package common.model;

public abstract class ToggleState {
    // 0 for a new state, 1 for a copied one
    public final int type;
    public boolean selected;
    public boolean active;

    /**
     * Fresh state: type 0, both flags false.
     */
    public ToggleState() {
        this.type = 0;
    }

    public boolean isActive() {
        return active;
    }

    // Copy constructor
    public ToggleState(ToggleState toggleState) {
        this.type = 1;
        this.selected = toggleState.selected;
        this.active = toggleState.isActive();
    }
}
