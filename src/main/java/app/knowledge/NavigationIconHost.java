/*
 * Lets a host switch its navigation icon between a home form and a back form by a boolean.
 */
package app.knowledge;

public interface NavigationIconHost {
    void setHomeIcon(boolean isHomeIcon);
}
