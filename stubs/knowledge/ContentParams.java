// Stand-in for the Salesforce Knowledge SDK (Service SDK, not served): the knowledge UI settings:
// the client options (community URL) and the category group and root category names.
package knowledge;

import translation.TranslatorOptions;

public class ContentParams {
    public final TranslatorOptions options;
    public final String languageName;
    public final String countryName;

    public ContentParams(TranslatorOptions options, String languageName, String countryName) {
        this.options = options;
        this.languageName = languageName;
        this.countryName = countryName;
    }
}
