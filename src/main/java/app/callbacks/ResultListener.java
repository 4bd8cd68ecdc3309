/*
 * Reports an empty result through onEmpty, or a value name paired with its text result through
 * onPairResult.
 */
package app.callbacks;

public interface ResultListener {

    void onEmpty();

    void onPairResult(String valueName, String textResult);
}
