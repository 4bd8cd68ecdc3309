/*
 * Pairs an integer code with a string label as a labeled index; the third constructor argument is
 * ignored.
 */
package app.token;

import livechat.model.LabeledIndex;

public class Token implements LabeledIndex {
    public final int code;
    public final String value;

    public Token(int code, String value, Integer integer) {
        this.code = code;
        this.value = value;
    }

    @Override
    public int getIndex() {
        return this.code;
    }

    @Override
    public String getLabel() {
        return this.value;
    }
}
