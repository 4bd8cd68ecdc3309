package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.ApiStandIn.Call;
import standin.ApiStandIn.Reply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the translation service the app calls (app.injection.TranslateTokenRestInterface,
 * TranslateRestInterface, app.listeners2.TranslateTextInterface), which can't be had here. It is
 * served by the API stand-in under /translator/ (ApiConfig.getTranslateBaseUrl):
 * sts/v1.0/issueToken hands out an access token (plain text) that is good for ten minutes;
 * languages lists the languages it translates to (the ISO 639 languages the JDK knows); translate
 * can't translate for real: each text comes back marked with the language asked for
 * ("[fr] text"). Without a valid token it answers 401.
 */
class Translator {
    private static final long TOKEN_LIFETIME_MS = 10 * 60_000L;

    /** The tokens handed out, with the time each was issued. */
    private final Map<String, Long> tokens = new HashMap<>();

    /** The reply to a call of the translation service, or null when the call isn't one of its endpoints. */
    Reply route(Call c) {
        switch (c.path) {
            case "translator/sts/v1.0/issueToken":
                return issueToken();
            case "translator/languages":
                return !validToken(c) ? unauthorized() : new Reply(200, languages());
            case "translator/translate":
                return !validToken(c) ? unauthorized() : translate(c);
            default:
                return null;
        }
    }

    private Reply issueToken() {
        String token = UUID.randomUUID().toString();
        tokens.put(token, System.currentTimeMillis());
        return new Reply(200, token);
    }

    private boolean validToken(Call c) {
        String auth = c.authorization;
        if (auth == null || !auth.startsWith("Bearer ")) {
            return false;
        }
        Long issued = tokens.get(auth.substring("Bearer ".length()));
        return issued != null && System.currentTimeMillis() - issued < TOKEN_LIFETIME_MS;
    }

    /** {"translation": {"fr": {"name": "French"}, ...}}: each language with its English name. */
    private static Map<String, Object> languages() {
        Map<String, Object> translation = new LinkedHashMap<>();
        for (String code : Locale.getISOLanguages()) {
            translation.put(code, Collections.singletonMap("name", new Locale(code).getDisplayLanguage(Locale.ENGLISH)));
        }
        return Collections.singletonMap("translation", translation);
    }

    /** [{"Text": ...}, ...] to the language "to": [{"translations": [{"text": "[to] ...", "to": to}]}, ...]. */
    private static Reply translate(Call c) {
        String to = c.params.get("to");
        if (to == null || !Arrays.asList(Locale.getISOLanguages()).contains(to.split("-")[0])) {
            return ApiStandIn.error(400, "invalid_target_language", "The target language is not valid");
        }
        if (c.bodyArray == null) {
            return ApiStandIn.error(400, "invalid_request", "No texts to translate");
        }
        List<Map<String, Object>> results = new ArrayList<>();
        for (JsonElement element : c.bodyArray) {
            JsonObject item = element.getAsJsonObject();
            String text = item.has("Text") ? item.get("Text").getAsString() : "";
            Map<String, Object> translation = new LinkedHashMap<>();
            translation.put("text", "[" + to + "] " + text);
            translation.put("to", to);
            results.add(Collections.singletonMap("translations", Collections.singletonList(translation)));
        }
        return new Reply(200, results);
    }

    private static Reply unauthorized() {
        return ApiStandIn.error(401, "unauthorized", "No valid access token");
    }
}
