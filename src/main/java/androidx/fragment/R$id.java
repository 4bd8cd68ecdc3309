/*
 * Holds three int constants as static fields in a final class that cannot be instantiated.
 */
package androidx.fragment;

public final class R$id {

    /**
     * The private constructor stops other classes from creating instances.
     */
    private R$id() {}

    public static final int fragment_container_view_tag = 2131362974;

    public static final int special_effects_controller_view_tag = 2131364518;

    public static final int visible_removing_fragment_view_tag = 2131365176;
}
