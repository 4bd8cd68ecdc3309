package locale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import filters.FilterUtils;
import localestore.LocaleResolver;

/**
 * The app's locale: the one the user chose (kept by the resolver) or, while the resolver says so,
 * the system's. MyApplication builds the single instance at start.
 */
public class LocaleProvider {
    public static final Locale fallbackLocale = Locale.ENGLISH;

    public static LocaleProvider instance;

    public final LocaleResolver resolver;
    public final FilterUtils filter;
    public Locale systemLocale;

    /**
     * The last argument is unused; callers pass null.
     */
    public LocaleProvider(LocaleResolver resolver, FilterUtils filter, Object unused) {
        this.resolver = resolver;
        this.filter = filter;
        this.systemLocale = Locale.getDefault();
    }

    public static LocaleProvider getInstance() {
        if (instance == null) {
            throw new IllegalStateException("LocaleProvider should be initialized first");
        }
        return instance;
    }

    public Locale getLocale() {
        return resolver.getLocale();
    }

    public Locale getCurrentLocale() {
        return getLocale();
    }

    public String getLanguage() {
        return getLocale().getLanguage();
    }

    public String getLanguageCode() {
        return getLocale().getLanguage();
    }

    public String getCountry() {
        return getLocale().getCountry();
    }

    public void setLanguage(Context context, String language) {
        setLocale(context, new Locale(language));
    }

    public void setLocale(Context context, String language, String country) {
        setLocale(context, new Locale(language, country));
    }

    public void setLocale(Context context, Locale locale) {
        resolver.setOverridden(false);
        resolver.applyLocale(locale);
        filter.updateLocale(context, locale);
    }

    /** Puts the kept locale into effect for a newly created activity. */
    public void applyForActivity(Activity activity) {
        filter.updateLocale(activity, getLocale());
    }

    /** A configuration change brings a new system locale, which is followed if so chosen. */
    public void applyForConfiguration(Context context, Configuration configuration) {
        systemLocale = configuration.getLocales().get(0);
        if (resolver.isOverridden()) {
            resolver.applyLocale(systemLocale);
            filter.updateLocale(context, systemLocale);
        } else {
            filter.updateLocale(context, getLocale());
        }
    }
}
