/*
 * Finds flavor phrases in free text and reports the flavor group and character range of each.
 * getInstance creates one shared detector and calls load, which fills the alias-to-group map from
 * the stored detection rules. match splits the text into word and non-word tokens and slides a
 * window of up to five tokens over them. For each window, matchWindow tries the longest alias that
 * starts at the window's first token. matches and position are instance fields: match resets them
 * and matchWindow advances them, and the returned list is that same field, so the next call clears
 * it.
 */
package app.feed;

import android.database.Cursor;

import com.soltator.databasemanager.othermodels.FlavorGroup;
import com.soltator.databasemanager.vivinomodels.DetectionRule;
import com.soltator.jsonModels.FlavorKeyword;

import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

import app.injection.ApiConfig;
import com.soltator.CoreApplication;

import index.KeywordIndex;

import org.greenrobot.greendao.query.LazyList;

public class FlavorDetector {

    public static FlavorDetector instance;

    // map of flavor tags to group
    public Map<String,FlavorGroup> aliasToGroup = new HashMap<>();
    public KeywordIndex<FlavorGroup, FlavorKeyword> keywordIndex = new KeywordIndex<>(new HashMap<>(), 3);
    private final static int WINDOW_SIZE = 5;
    /**
     * Word count of the longest alias, at least 1, set in load.
     */
    public int maxWords = 0;

    public final List<FlavorMatch> matches = new ArrayList<>(10);
    public int position;

    /**
     * synchronized, so concurrent first callers wait while one instance is created and loaded.
     */
    public synchronized static FlavorDetector getInstance() {
        if (instance == null) {
            instance = new FlavorDetector();
            instance.load();
        }
        return instance;
    }

    public List<FlavorMatch> match(String text) {
        this.position = 0;
        this.matches.clear();
        Scanner scanner = new Scanner(text);
        // Splitting at word boundaries keeps spaces and punctuation as tokens, e.g. "dark cherry,
        // oak" gives "dark", " ", "cherry", ", ", "oak", so token lengths add up to the text
        // length.
        scanner.useDelimiter("\\b");
        List<String> tokenWindow = new ArrayList<>(WINDOW_SIZE);
        String word;

        while (scanner.hasNext()) {

            // get token
            word = scanner.next();

            // add to window
            tokenWindow.add(word);

            // The window keeps the five most recent tokens, and matching starts only once it is
            // full.
            if (tokenWindow.size() > WINDOW_SIZE) {
                tokenWindow.remove(0);
            }

            if (tokenWindow.size() == WINDOW_SIZE) {
                matchWindow(tokenWindow);
            }
        }

        // Drains the tail after input ends; every matchWindow call removes at least one token, so
        // this loop terminates.
        while (tokenWindow.size() > 0) {
            matchWindow(tokenWindow);
        }

        return matches;
    }

    public void load() {
        // The rules ship with the app (res/raw/detection_rules.json) and fill the table first.
        DatabaseHelper.getDetectionRuleDao2().insertOrReplaceInTx(ApiConfig.gson.fromJson(new InputStreamReader(
                CoreApplication.appContext.getResources().openRawResource(R.raw.detection_rules)), DetectionRule[].class));
        // A lazy uncached list reads rows from an open cursor, so it has to be closed after
        // iterating.
        LazyList<DetectionRule> detectionRules = DatabaseHelper.getDetectionRuleDao2()
                .queryBuilder().build().listLazyUncached();

        for (DetectionRule rule : detectionRules) {
            // A repeated alias keeps the flavor group of its last rule.
            this.aliasToGroup.put(rule.getAlias(), rule.getFlavor_group());
            FlavorKeyword k = new FlavorKeyword();
            k.name = rule.getAlias();
            keywordIndex.add(rule.getFlavor_group(), k);
        }

        detectionRules.close();

        this.aliasToGroup = this.aliasToGroup;

        maxWords = 1;
        for (String s : this.aliasToGroup.keySet()) {
            int words = s.split(" ").length;
            if (words > maxWords) {
                maxWords = words;
            }
        }
    }

    /**
     * Joins the window's tokens in lowercase, records where each token ends, then tests prefixes
     * from longest to shortest. For ["dark"," ","cherry"," ","and"] the ends are 4, 5, 11, 12, 15:
     * it tries "dark cherry and", skips "dark cherry " for its trailing space, then tries "dark
     * cherry".
     */
    public final void matchWindow(List<String> tokenWindow) {

        StringBuilder candidate = new StringBuilder(WINDOW_SIZE * 8);
        int[] endingPositions = new int[tokenWindow.size()];
        int offset = 0;

        // build all possible candidate phrases beginning with the first token
        int e = 0;
        for (String s : tokenWindow) {
            // add token to candidate
            candidate.append(s.toLowerCase(Locale.US));
            offset += s.length();
            endingPositions[e++] = offset;
        }

        int matchTokenCount = tokenWindow.size();
        boolean match = false;

        for (int i = tokenWindow.size() - 1; i >= 0; i--) {

            // Truncates the joined text to the prefix ending with token i.
            candidate.setLength(endingPositions[i]);

            // check for match at each endPosition

            // skip phrases ending in whitespace, only check word phrases
            if (Character.isSpaceChar(candidate.charAt(candidate.length() - 1))) {
                continue;
            }

            // Lookup is exact on the Locale.US lowercased text, so an alias stored with any
            // capital letter can never match.
            if (this.aliasToGroup.containsKey(candidate.toString())) {
                match = true;
                matchTokenCount = i + 1;
                FlavorMatch phrase = new FlavorMatch(
                        this.aliasToGroup.get(candidate.toString()),
                        position,
                        position + candidate.length());

                this.matches.add(phrase);
                // position now points just past the match, at the first token left in the window.
                position += candidate.length();
                break;
            }
        }

        if (match) {
            // remove tokens that have been matched from window and fill
            List<String> newWindow = new ArrayList<>(WINDOW_SIZE - 2);
            // Keeps the unmatched tail tokens in order; the window then refills from the scanner
            // or is drained in match.
            for (int i = matchTokenCount; i < tokenWindow.size(); i++) {
                newWindow.add(tokenWindow.get(i));
            }

            tokenWindow.clear();
            tokenWindow.addAll(newWindow);

        } else {
            // no match, remove the first token and shrink the window
            this.position += tokenWindow.get(0).length();
            tokenWindow.remove(0);
        }
    }

    /**
     * Character range of one match in the text given to match: start inclusive, end exclusive, so
     * substring(start, end) covers the matched phrase.
     */
    public class FlavorMatch implements Serializable {
        public int start;
        public int end;
        public FlavorGroup group;

        public FlavorMatch(FlavorGroup group, int start, int end) {
            this.group = group;
            this.start = start;
            this.end = end;
        }
    }
}
