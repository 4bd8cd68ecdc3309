/*
 * A holder that carries no state; every instance is alike.
 */
package holders2;

public class EmptyHolder{

    public EmptyHolder(){

    }
}
