/*
 * Composes two texts from localized string templates: the text a user shares for a wine, and the
 * text of a tasting-note post. Both builders trim the note and remove up to four trailing dots. A
 * non-empty note is paired with a winery or region line; without a note, a message is picked by
 * match status and rating bucket. buildShareMessage also adds a review or wine link and keeps the
 * result within 140 characters by falling back to shorter templates. buildTastingNoteText has no
 * link or length limit and appends a rating line from buildRatingText.
 */
package app.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import kotlin.text.StringsKt;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * Builds the texts used when sharing a wine.
 */
public class ShareTextBuilder {

    /**
     * text must be non-null because it is trimmed unconditionally. Ratings are compared against
     * exact values and ranges, so only 0, 1, 1.5 to 3.5 and 4 to 5 pick a rated template.
     */
    public String buildShareMessage(Context context, UserVintage userVintage, Vintage vintage, MatchStatus matchStatus, String wineryName, float rating, String name, String region, String text) {
        String review = "";
        String revTxt = "";
        Resources res = context.getResources();
        DecimalFormat df = new DecimalFormat("0.#");
        // English symbols force a dot separator on any device locale, and the pattern 0.# drops a
        // zero fraction, so 4.0 prints as 4 and 3.5 as 3.5.
        df.setDecimalFormatSymbols(new DecimalFormatSymbols( Locale.ENGLISH ));
        String wineLine = "";
        String wineryLine = "";

        SharedPreferences sp = CoreApplication.instance.getPreferences();
        // An empty slug, the default, rules out the review link below.
        String userseo = sp.getString("user_seo", "");

        Review userReview = null;

        // At most one stored review is fetched for this user vintage; unique() gives null when
        // there is none, which also rules out the review link.
        if (userVintage != null && userVintage.getId() != null) {
            userReview = DatabaseHelper.getReviewDao2().queryBuilder().where(ReviewDao.Properties.User_vintage_id.eq(userVintage.getId())).limit(1).unique();
        }

        // The review link needs a positive rating, a slug and a saved review with an id. Otherwise
        // the wine page link is used when a vintage is given; with neither, revTxt stays empty and
        // messages end with a bare space.
        if (rating > 0 && !TextUtils.isEmpty(userseo) && userReview != null && userReview.getId() != null) {
            revTxt = "http://www.winecellar.example/users/" + userseo + "/reviews/" + userReview.getId() + "?utm_source=app";
        } else if (vintage != null){
            revTxt = "http://www.winecellar.example/wines/" + vintage.getId() + "?utm_source=app";
        }

        // The winery line is built only for a non-empty name and, when present, takes the region
        // line's place in note messages.
        if (!TextUtils.isEmpty(wineryName)) {
            wineryLine = res.getString(R.string.wine_from_winery_name, wineryName);
        }

        if (!TextUtils.isEmpty(region)) {
            wineLine = res.getString(R.string.from) + " " + region;
        }

        // Trimming first means trailing spaces after the dots do not stop the removal below.
        String tastingNote = text.trim();
        if (!TextUtils.isEmpty(tastingNote)) {
            // Strip up to four trailing dots
            if ((tastingNote.length() > 0) && (StringsKt.last(tastingNote) == '.')) {
                // Example: "Lovely...." becomes "Lovely", but "Lovely....." keeps one dot because
                // only four are removed.
                tastingNote = StringsKt.dropLast(tastingNote, 1);
                if ((tastingNote.length() > 0) && (StringsKt.last(tastingNote) == '.')) {
                    tastingNote = StringsKt.dropLast(tastingNote, 1);
                }
                if ((tastingNote.length() > 0) && (StringsKt.last(tastingNote) == '.')) {
                    tastingNote = StringsKt.dropLast(tastingNote, 1);
                }
                if ((tastingNote.length() > 0) && (StringsKt.last(tastingNote) == '.')) {
                    tastingNote = StringsKt.dropLast(tastingNote, 1);
                }

            }
            Log.e("tasting note", tastingNote);
            // Without a winery line, the note is joined with the region line when one exists;
            // otherwise the shorter template 0 is used with just the note and link.
            if (TextUtils.isEmpty(wineryLine)) {
                String fullReview = !TextUtils.isEmpty(wineLine) ? context.getString(R.string.wine_sharing_utils_1, tastingNote, wineLine, revTxt) : context.getString(R.string.wine_sharing_utils_0, tastingNote, revTxt);
                // Example: a 200-character note pushes the text past 140, so only its first 55
                // characters go into template 2. The message is then rebuilt once with no further
                // length check.
                if (fullReview.length() > 140) {
                    tastingNote = context.getString(R.string.wine_sharing_utils_2, tastingNote.substring(0, Math.min(55, tastingNote.length())));
                }
                return !TextUtils.isEmpty(wineLine) ? context.getString(R.string.wine_sharing_utils_1, tastingNote, wineLine, revTxt) : context.getString(R.string.wine_sharing_utils_0, tastingNote, revTxt);
            }
            // The same 140-character rule applies with the winery line, and the region is left out
            // here.
            if (context.getString(R.string.wine_sharing_utils_1, tastingNote, wineryLine, revTxt).length() > 140) {
                tastingNote = context.getString(R.string.wine_sharing_utils_2, tastingNote.substring(0, Math.min(55, tastingNote.length())));
            }
            return context.getString(R.string.wine_sharing_utils_1, tastingNote, wineryLine, revTxt);
        }
        // With no note, the rating picks a bucket: exactly 1, 1.5 to 3.5, 4 to 5, or exactly 0. A
        // value such as 3.7 or 0.5 matches none, so review stays empty and the result is a space
        // plus the link.
        if (MatchStatus.Matched.equals(matchStatus)) {
            if (rating == 1) {
                if (TextUtils.isEmpty(wineryLine)) {
                    review = context.getString(R.string.wine_sharing_utils_3, df.format(rating));
                } else {
                    review = context.getString(R.string.wine_sharing_utils_4, wineryLine, df.format(rating));
                }
            } else if (rating >= 1.5 && rating <= 3.5) {
                if (TextUtils.isEmpty(wineryLine)) {
                    review = context.getString(R.string.wine_sharing_utils_5, df.format(rating));
                } else {
                    review = context.getString(R.string.wine_sharing_utils_6, wineryLine, df.format(rating));
                }
            } else if (rating >= 4.0 && rating <= 5.0) {
                if (TextUtils.isEmpty(wineryLine)) {
                    review = context.getString(R.string.wine_sharing_utils_7, df.format(rating));
                } else {
                    review = context.getString(R.string.wine_sharing_utils_8, wineryLine, df.format(rating));
                }
            } else if (rating == 0f) {
                if (TextUtils.isEmpty(wineryLine)) {
                    review = context.getString(R.string.wine_sharing_utils_9);
                } else {
                    review = context.getString(R.string.wine_sharing_utils_10, wineryLine);
                }
            }
        } else {
            // Unmatched wines use the name argument instead of the winery line. Rating 1 with a
            // name uses template 12 without the rating, and rating 0 ignores the name.
            if (rating == 1) {
                if (TextUtils.isEmpty(name)) {
                    review = context.getString(R.string.wine_sharing_utils_11, "1");
                } else {
                    review = context.getString(R.string.wine_sharing_utils_12, name);
                }
            } else if (rating >= 1.5 && rating <= 3.5) {
                if (TextUtils.isEmpty(name)) {
                    review = context.getString(R.string.wine_sharing_utils_13, df.format(rating));
                } else {
                    review = context.getString(R.string.wine_sharing_utils_14, name, df.format(rating));
                }
            } else if (rating >= 4.0 && rating <= 5.0) {
                if (TextUtils.isEmpty(name)) {
                    review = context.getString(R.string.wine_sharing_utils_15, df.format(rating));
                } else {
                    review = context.getString(R.string.wine_sharing_utils_16, name, df.format(rating));
                }
            } else if (rating == 0f) {
                review = context.getString(R.string.wine_sharing_utils_17);
            }
        }
        // The note-less message is review, a space, then the link; only text over 140 characters
        // reaches the fallbacks below.
        String shareMessage = review + " " + revTxt;
        shareMessage.length();
        if (shareMessage.length() > 140) {

            // For matched wines the retry swaps in other templates: 11 or 12 for rating 1, and the
            // winery or plain variants for the other buckets. The middle bucket here covers only
            // exactly 1.5, so a rating of 2.5 keeps its earlier text.
            if (MatchStatus.Matched.equals(matchStatus)) {
                if (rating == 1) {
                    if (TextUtils.isEmpty(wineryLine)) {
                        shareMessage = context.getString(R.string.wine_sharing_utils_11, df.format(rating));
                    } else {
                        shareMessage = context.getString(R.string.wine_sharing_utils_12, wineryLine);
                    }
                } else if (rating == 1.5f) {
                    if (TextUtils.isEmpty(wineryLine)) {
                        shareMessage = context.getString(R.string.wine_sharing_utils_5, df.format(rating));
                    } else {
                        shareMessage = context.getString(R.string.wine_sharing_utils_6, wineryLine, df.format(rating));
                    }
                } else if (rating >= 4 && rating <= 5) {
                    if (TextUtils.isEmpty(wineryLine)) {
                        shareMessage = context.getString(R.string.wine_sharing_utils_7, df.format(rating));
                    } else {
                        shareMessage = context.getString(R.string.wine_sharing_utils_8, wineryLine, df.format(rating));
                    }
                } else if (rating == 0f) {
                    if (TextUtils.isEmpty(wineryLine)) {
                        shareMessage = context.getString(R.string.wine_sharing_utils_9);
                    } else {
                        shareMessage = context.getString(R.string.wine_sharing_utils_10, wineryLine);
                    }
                }
            } else {
                // Unmatched wines retry with the plain rating templates, dropping the name
                // entirely.
                if (rating == 1) {
                    shareMessage = context.getString(R.string.wine_sharing_utils_3, df.format(rating));
                } else if (rating >= 1.5 && rating <= 3.5) {
                    shareMessage = context.getString(R.string.wine_sharing_utils_5, df.format(rating));
                } else if (rating >= 4 && rating <= 5) {
                    shareMessage = context.getString(R.string.wine_sharing_utils_7, df.format(rating));
                } else if (rating == 0f) {
                    shareMessage = context.getString(R.string.wine_sharing_utils_9);
                }
            }

            // If no branch above matched, shareMessage still holds review and link. Appending the
            // link again keeps it over 140, so the next check always triggers.
            shareMessage = shareMessage + " " + revTxt;
            int shareMessageLength = shareMessage.length();
            if (shareMessageLength > 140) {
                // Last step: a positive rating uses template 5 with the formatted rating, and zero
                // or negative uses template 17. The link is added and the result is returned even
                // if it is still over 140.
                shareMessage = rating > 0 ? context.getString(R.string.wine_sharing_utils_5, df.format(rating)) + " " + revTxt : context.getString(R.string.wine_sharing_utils_17) + " " + revTxt;
            }
            shareMessageLength = shareMessage.length();
        }

        return shareMessage;
    }

    /**
     * Builds the post text for a tasting note with no link and no length limit, using the _new
     * templates. Here name feeds the winery line and wineName feeds the note-less unmatched
     * messages. text must be non-null.
     */
    public String buildTastingNoteText(Context context, MatchStatus matchStatus, String wineryName, String name, float rating, String wineName, String region, String text) {
        String ratingText = "";
        Resources res = context.getResources();
        DecimalFormat df = new DecimalFormat("0.#");
        df.setDecimalFormatSymbols(new DecimalFormatSymbols( Locale.ENGLISH ));
        String wineLine = "";
        String wineryLine = "";

        if (!TextUtils.isEmpty(name)) {
            // The winery line depends on name being non-empty, not on wineryName; it combines both
            // with the localized "from" word and an @ before the name.
            wineryLine = wineryName + " " + res.getString(R.string.from) + " @" + name;
        }

        if (!TextUtils.isEmpty(region)) {
            wineLine = res.getString(R.string.from) + " " + region;
        }

        String tastingNote = text.trim();
        if (!TextUtils.isEmpty(tastingNote)) {
            // Strip up to four trailing dots
            if ((tastingNote.length() > 0) && (StringsKt.last(tastingNote) == '.')) {
                tastingNote = StringsKt.dropLast(tastingNote, 1);
                if ((tastingNote.length() > 0) && (StringsKt.last(tastingNote) == '.')) {
                    tastingNote = StringsKt.dropLast(tastingNote, 1);
                }
                if ((tastingNote.length() > 0) && (StringsKt.last(tastingNote) == '.')) {
                    tastingNote = StringsKt.dropLast(tastingNote, 1);
                }
                if ((tastingNote.length() > 0) && (StringsKt.last(tastingNote) == '.')) {
                    tastingNote = StringsKt.dropLast(tastingNote, 1);
                }

            }
            Log.e("tasting note", tastingNote);
            // Without a winery line, the note is paired with the region when present, and the
            // rating line always comes last.
            if (TextUtils.isEmpty(wineryLine)) {
                // buildRatingText ignores match status and names, so a matched wine gets the same
                // rating line as an unmatched one.
                String ratingLine = buildRatingText(context, rating, df);
                return !TextUtils.isEmpty(wineLine) ? context.getString(R.string.wine_sharing_utils_1_new, tastingNote, wineLine, ratingLine) : context.getString(R.string.wine_sharing_utils_0_new, tastingNote, ratingLine);
            }
            // The winery line replaces the region, so the region is dropped when both exist.
            return context.getString(R.string.wine_sharing_utils_1_new, tastingNote, wineryLine, buildRatingText(context, rating, df));
        }
        // With no note, the same buckets as buildShareMessage pick a _new template. Matched wines
        // use the winery line.
        if (MatchStatus.Matched.equals(matchStatus)) {
            if (rating == 1) {
                if (TextUtils.isEmpty(wineryLine)) {
                    ratingText = context.getString(R.string.wine_sharing_utils_3_new, df.format(rating));
                } else {
                    ratingText = context.getString(R.string.wine_sharing_utils_4_new, wineryLine, df.format(rating));
                }
            } else if (rating >= 1.5 && rating <= 3.5) {
                if (TextUtils.isEmpty(wineryLine)) {
                    ratingText = context.getString(R.string.wine_sharing_utils_5_new, df.format(rating));
                } else {
                    ratingText = context.getString(R.string.wine_sharing_utils_6_new, wineryLine, df.format(rating));
                }
            } else if (rating >= 4.0 && rating <= 5.0) {
                if (TextUtils.isEmpty(wineryLine)) {
                    ratingText = context.getString(R.string.wine_sharing_utils_7_new, df.format(rating));
                } else {
                    ratingText = context.getString(R.string.wine_sharing_utils_8_new, wineryLine, df.format(rating));
                }
            } else if (rating == 0f) {
                if (TextUtils.isEmpty(wineryLine)) {
                    ratingText = context.getString(R.string.wine_sharing_utils_9_new);
                } else {
                    ratingText = context.getString(R.string.wine_sharing_utils_10_new, wineryLine);
                }
            }
        } else {
            // Unmatched wines use wineName. Rating 1 with a name uses template 12 without the
            // rating value, and rating 0 ignores the name.
            if (rating == 1) {
                if (TextUtils.isEmpty(wineName)) {
                    ratingText = context.getString(R.string.wine_sharing_utils_11_new, "1");
                } else {
                    ratingText = context.getString(R.string.wine_sharing_utils_12_new, wineName);
                }
            } else if (rating >= 1.5 && rating <= 3.5) {
                if (TextUtils.isEmpty(wineName)) {
                    ratingText = context.getString(R.string.wine_sharing_utils_13_new, df.format(rating));
                } else {
                    ratingText = context.getString(R.string.wine_sharing_utils_14_new, wineName, df.format(rating));
                }
            } else if (rating >= 4.0 && rating <= 5.0) {
                if (TextUtils.isEmpty(wineName)) {
                    ratingText = context.getString(R.string.wine_sharing_utils_15_new, df.format(rating));
                } else {
                    ratingText = context.getString(R.string.wine_sharing_utils_16_new, wineName, df.format(rating));
                }
            } else if (rating == 0f) {
                ratingText = context.getString(R.string.wine_sharing_utils_17_new);
            }
        }
        // Empty when the rating falls outside every bucket, e.g. 3.7 or 0.5.
        return ratingText;
    }

    /**
     * Builds rating text for the given rating
     * @param rating  given rating
     * @return rating text
     */
    public final String buildRatingText(Context context, float rating, DecimalFormat df) {
        // Exact float comparisons: 1 and 0 must match exactly, and only 1.5–3.5 and 4–5 are
        // ranges.
        if (rating == 1) {
            return context.getString(R.string.wine_sharing_utils_11_new, "1");
        } else if (rating >= 1.5 && rating <= 3.5) {
            return context.getString(R.string.wine_sharing_utils_13_new, df.format(rating));
        } else if (rating >= 4.0 && rating <= 5.0) {
            return context.getString(R.string.wine_sharing_utils_15_new, df.format(rating));
        } else if (rating == 0f) {
            return context.getString(R.string.wine_sharing_utils_17_new);
        }
        // Example: 3.7, 0.5 or 6 fall through every check and return an empty string, which the
        // callers embed as is.
        return "";
    }
}
