/*
 * Computes number! once in the constructor: 0 or less gives 1, and above 12 the int product wraps.
 */
package app.feed;

public class Factorial {
    public Factorial(int number) {
        this.number = number;
        int tmp = 1;
        for (int i = 1; i <= this.number; i++) {
            tmp *= i;
        }
        factorialValue = tmp;
    }
    public final int number;
    public final int factorialValue;


}
