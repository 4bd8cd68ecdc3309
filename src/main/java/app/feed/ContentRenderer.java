/*
 * Helpers for rendering article content. They split text into plain segments and embedded custom
 * views decoded from JSON, read a pixel size out of an image name, and size a scroll view. They
 * also render Markdown into a TextView through one lazily built shared Markwon instance.
 */
package app.feed;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.models.ChapterContentItemBase;
import com.soltator.models.Default;
import com.soltator.models.VoucherCode;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.views.R;

import app.injection.ApiConfig;

import io.noties.markwon.Markwon;
import io.noties.markwon.core.CorePlugin;
import io.noties.markwon.html.HtmlPlugin;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentRenderer {

    public static final Map<String, String> entries = new HashMap();
    /**
     * Matches digits, an "x", digits, any one character and then the rest of the line, as in
     * "300x200.jpg".
     */
    public static final Pattern sizePattern = Pattern.compile("(\\d+)x(\\d+).(.*)");
    /**
     * Built on first use by renderMarkdownInto and reused for every later call.
     */
    public static Markwon markdownRenderer;

    public static int getScrollViewWidth() {
        // 30 dp converted to pixels; at a density of 2 this is 60 px, so a 700 px dimension yields
        // 640.
        int paddingInPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, CoreApplication.appContext.getResources().getDisplayMetrics()));
        int width;

        try {
            width = (int) CoreApplication.appContext.getResources().getDimension(R.dimen.scrollview_width);
        } catch (Exception e) {
            // If the dimension resource can't be read, the full screen width in pixels is used
            // instead.
            width = CoreApplication.appContext.getResources().getDisplayMetrics().widthPixels;
        }

        return width - paddingInPx;
    }

    public static List<ChapterContentItemBase> parseCustomViews(final String contentItem, MerchandizingCampaign merchandizingCampaign) {
        List<ChapterContentItemBase> arrayList = new ArrayList<>(10);
        // The lazy ".*?" ends each token at the first "})" after "[CUSTOMVIEW]({"; since "." does
        // not match line breaks, a token split across lines stays plain text.
        Matcher customViews = Pattern.compile("\\[CUSTOMVIEW]\\(\\{.*?\\}\\)").matcher(contentItem);
        final ArrayList<String> items = new ArrayList(10);
        int contentIndex = 0;
        // For "Hi [CUSTOMVIEW]({...}) bye" the list becomes "Hi ", the token and " bye", in source
        // order; no empty gap is added between adjacent tokens.
        while (customViews.find()) {
            if (customViews.start() > contentIndex) {
                items.add(contentItem.substring(contentIndex, customViews.start()));
            }
            items.add(customViews.group());
            contentIndex = customViews.end();
        }

        if (contentItem.length() > contentIndex) {
            items.add(contentItem.substring(contentIndex));
        }

        for (String key : items) {
            if (key.startsWith("[CUSTOMVIEW]")) {
                Type type = null;
                // Takes the text between the first "(" and the closing ")" as the JSON payload.
                String jsonObject = key.substring(key.indexOf("(") + 1, key.length() - 1);
                Object parsedItem = null;
                try {
                    // Parsed twice: first as the base class only to read its type, then again as
                    // the concrete class chosen below.
                    Object baseItem = ApiConfig.gson.fromJson(jsonObject, ChapterContentItemBase.class);
                    Adventure.ItemType kind = ((ChapterContentItemBase) baseItem).type;
                    if(kind != null){
                        switch (kind) {
                            case EXPLORE:
                                type = new ExploreTypeToken().getType();
                                break;
                            case ONE_VINTAGE:
                                type = new VintageTypeToken().getType();
                                break;
                            case BANNER_GRID:
                                type = new BannerGridType().getType();
                                break;
                            case TOP_LIST_BAND:
                                type = new TopListBandTypeToken().getType();
                                break;
                            case SLIDESHOW:
                                type = new SlideshowType().getType();
                                break;
                            case EXPLORE_BAND:
                                type = new ExploreBandTypeToken().getType();
                                break;
                            case VOUCHER_CODE:
                                type = new VoucherCodeType().getType();
                                break;
                        }
                        // A type outside the switch leaves type null, so the item is logged and
                        // dropped, just like one whose JSON failed to parse.
                        if (type != null) {
                            parsedItem = ApiConfig.gson.fromJson(jsonObject, type);
                        }
                    }
                } catch (Exception e) {
                    // Any parse error is logged and leaves parsedItem null, so only that item is
                    // skipped rather than the whole list.
                    Log.e("p1", "Exception", e);
                }
                ChapterContentItemBase itemType = (ChapterContentItemBase) parsedItem;
                if (itemType != null) {
                    // Voucher codes get the campaign's tracking fields when a campaign is given.
                    if (itemType instanceof VoucherCode && merchandizingCampaign != null) {
                        ((VoucherCode)itemType).setTrackingParams(merchandizingCampaign.cmsContentId, merchandizingCampaign.cmsSlug, merchandizingCampaign.cmsCampaignName, merchandizingCampaign.cmsCampaignType);
                    }
                    arrayList.add(itemType);
                } else {
                    Log.e("p1", "customViewJson: " + jsonObject);
                }
            } else {
                // Every plain text segment becomes a Default item holding that text.
                Default itemBase = new Default(key);
                arrayList.add(itemBase);
            }
        }

        return arrayList;
    }

    public static Pair<Integer, Integer> parseImageSize(String url) {
        Matcher matcher = sizePattern.matcher(url);

        // Returns the first match whose two numbers both parse. On an int overflow the search
        // moves past that match, and null means no usable size was found.
        while (matcher.find()) {
            try {
                return new Pair<>(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)));
            } catch (NumberFormatException ignore) {
            }
        }

        return null;
    }

    public static void renderMarkdownInto(TextView textView, String contentText) {
        // Null text leaves the TextView untouched.
        if (contentText != null) {
            if (markdownRenderer == null) {
                Context context = CoreApplication.appContext;
                // The core plugin, HTML tags (the "small" tag) and the video links; spannable text,
                // and the raw text when rendering gives nothing.
                markdownRenderer = Markwon.builder(context)
                        .usePlugin(CorePlugin.create())
                        .usePlugin(HtmlPlugin.create())
                        .usePlugin(new VideoLinkPlugin())
                        .bufferType(TextView.BufferType.SPANNABLE)
                        .fallbackToRawInputWhenEmpty(true)
                        .build();
            }
            // The shared renderer parses the text and sets the result on the given view.
            markdownRenderer.setMarkdown(textView, contentText);
        }
    }
}
