/*
 * Mutable holder for one boolean, set at construction and changeable afterwards.
 */
package holders2;

public class BooleanHolder{

    public boolean enabled;

    public BooleanHolder(boolean enabled){
        this.enabled = enabled;
    }
}
