/*
 * Adds no methods; it types an ls.c_2 listener by a ys.a_2 element.
 */
package app.events;

public interface TaskListener<T extends ys.a_2> extends ls.c_2 {
}
