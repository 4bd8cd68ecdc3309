/*
 * A list prefilled with a single Translation for the chosen language option's code.
 */
package app.feed;

import com.soltator.restmanager.jsonModels.Translation;

import java.util.ArrayList;

public class TranslationList extends ArrayList<Translation> {
    public TranslationList(LanguageHelper.LanguageOption languageOption) {
        add(new Translation(languageOption.code));
    }
}
