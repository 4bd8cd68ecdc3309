/*
 * Finds the Term whose name exactly equals the input by scanning Term.values(). Null input or an
 * unmatched name, including different case, returns Term.UNKNOWN.
 */
package converters;

import com.soltator.databasemanager.othermodels.Term;

public class TermConverter {
    public TermConverter()
    {
    }

    public Term fromName(String value) {
        if (value != null) {
            for (Term term : Term.values()) {
                if (term.name().equals(value)) {
                    return term;
                }
            }
        }
        return Term.UNKNOWN;
    }
}
