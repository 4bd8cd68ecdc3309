/*
 * Empty class declaring no fields, constructors or methods.
 */
package app.model2;

public class Keys {

}
