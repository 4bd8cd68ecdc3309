package app.feed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.gson.internal.Primitives;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.models.ChapterContentItemBase;
import com.soltator.models.Default;
import com.soltator.models.VoucherCode;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.views.R;

import app.injection.ApiConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentRenderer {

    public static final Map<String, String> entries = new HashMap();
    /**
     * Matches a "<width>x<height>" prefix followed by any character and the rest, e.g.
     * "640x480.jpg" gives groups 640 and 480.
     */
    public static final Pattern sizePattern = Pattern.compile("(\\d+)x(\\d+).(.*)");
    public static sq.e_2 markdownRenderer;

    public static int getScrollViewWidth() {
        // A 30dp margin in pixels is subtracted from the width below.
        int paddingInPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, CoreApplication.appContext.getResources().getDisplayMetrics()));
        int width;

        try {
            width = (int) CoreApplication.appContext.getResources().getDimension(R.dimen.scrollview_width);
        } catch (Exception e) {
            // Falls back to the full screen width when the dimension resource cannot be read.
            width = CoreApplication.appContext.getResources().getDisplayMetrics().widthPixels;
        }

        return width - paddingInPx;
    }

    /**
     * Splits the content into plain text runs and [CUSTOMVIEW]({...}) blocks, keeping their order;
     * text becomes Default items, and blocks are parsed as JSON into typed items.
     */
    public static List<ChapterContentItemBase> parseCustomViews(final String contentItem, MerchandizingCampaign merchandizingCampaign) {
        List<ChapterContentItemBase> arrayList = new ArrayList<>(10);
        // The lazy .*? stops at the first "})", so a JSON block that contains "})" itself would be
        // cut short.
        Matcher customViews = Pattern.compile("\\[CUSTOMVIEW]\\(\\{.*?\\}\\)").matcher(contentItem);
        final ArrayList<String> items = new ArrayList(10);
        int contentIndex = 0;
        while (customViews.find()) {
            // Skips empty text between neighbouring blocks or at the very start.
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
                // Takes the text from just after the first "(" onward as the JSON payload.
                String jsonObject = a2.e_2.d(key, -1, key.indexOf("(") + 1);
                Object parsedItem = null;
                try {
                    // Parsed first as the base type only to read its item type, then parsed again
                    // below into the matching concrete type.
                    Object baseItem = ApiConfig.gson.g(jsonObject, ChapterContentItemBase.class);
                    Adventure.ItemType kind = Primitives.a(ChapterContentItemBase.class).cast(baseItem).type;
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
                        // Item types not listed in the switch leave type null, so the block is
                        // logged and dropped.
                        if (type != null) {
                            parsedItem = ApiConfig.gson.g(jsonObject, type);
                        }
                    }
                } catch (Exception e) {
                    Log.e("p1", "Exception", e);
                }
                ChapterContentItemBase itemType = (ChapterContentItemBase) parsedItem;
                if (itemType != null) {
                    // Voucher codes get the campaign tracking values when a campaign is given.
                    if (itemType instanceof VoucherCode && merchandizingCampaign != null) {
                        ((VoucherCode)itemType).setTrackingParams(merchandizingCampaign.cmsContentId, merchandizingCampaign.cmsSlug, merchandizingCampaign.cmsCampaignName, merchandizingCampaign.cmsCampaignType);
                    }
                    arrayList.add(itemType);
                } else {
                    androidx.appcompat.widget.j0_2.b("customViewJson: ", jsonObject, "p1");
                }
            } else {
                Default itemBase = new Default(key);
                arrayList.add(itemBase);
            }
        }

        return arrayList;
    }

    public static r2.b_2<Integer, Integer> parseImageSize(String url) {
        Matcher matcher = sizePattern.matcher(url);

        // A match whose numbers overflow int throws NumberFormatException, and the loop then tries
        // the next match; returns null when none parse.
        while (matcher.find()) {
            try {
                return new r2.b_2<>(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)));
            } catch (NumberFormatException ignore) {
            }
        }

        return null;
    }

    /**
     * Null text leaves the TextView unchanged. The renderer is built once and kept in a static
     * field; the build has no synchronization, so it is meant for the UI thread.
     */
    public static void renderMarkdownInto(TextView textView, String contentText) {
        if (contentText != null) {
            if (markdownRenderer == null) {
                Context context = CoreApplication.appContext;
                List<sq.h_2> plugins = new ArrayList(3);
                TextView.BufferType spannableFactory = TextView.BufferType.SPANNABLE;
                plugins.add(new tq.p_2());
                plugins.add(new tq.p_2());
                plugins.add(new wq.c_2());
                NoOpObserver observer = new NoOpObserver();
                plugins.add(new er.a_2(observer));
                plugins.add(new VideoLinkPlugin());
                sq.p_2 builder;
                if (plugins.isEmpty()) {
                    throw new IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them");
                }
                builder = new sq.p_2(plugins);
                for (sq.h_2 p : plugins) {
                    builder.a(p);
                }
                // continue with the plugin list held by the registry
                plugins = builder.b;
                xz.c_2.b_2 parserBuilder = new xz.c_2.b_2();
                float density = context.getResources().getDisplayMetrics().density;
                tq.r_2.a_2 themeBuilder = new tq.r_2.a_2();
                // Theme sizes convert dp to pixels rounded to nearest, e.g. 8dp at density 2.0
                // gives (16 + 0.5) cast down to 16.
                themeBuilder.d = (int) ((8f * density) + 0.5f);
                themeBuilder.a = (int) ((24f * density) + 0.5f);
                themeBuilder.b = themeBuilder.h = (int) ((4f * density) + 0.5f);
                themeBuilder.e = themeBuilder.c = (int) ((density * 1f) + 0.5f);
                // Apply themes and modify builders if needed
                sq.f_2.b_2 stateBuilder = new sq.f_2.b_2();
                sq.n_2.a_2 renderBuilder = new sq.n_2.a_2();
                sq.j_2.a_2 propsBuilder = new sq.j_2.a_2();
                // Every plugin configures the parser, theme, state, renderer and props builders
                // before any of them are built.
                for (sq.h_2 p : plugins) {
                    p.b(parserBuilder);
                    p.c(themeBuilder);
                    p.d(stateBuilder);
                    p.k(renderBuilder);
                    p.i(propsBuilder);
                }
                tq.r_2 themeSpec = new tq.r_2(themeBuilder);
                sq.j_2 renderProps = new sq.j_2(Collections.unmodifiableMap(propsBuilder.a));
                stateBuilder.a = themeSpec;
                stateBuilder.g = renderProps;
                // Defaults are filled only for parts no plugin has set.
                if (stateBuilder.b == null) {
                    stateBuilder.b = new cr.b_2();
                }
                if (stateBuilder.c == null) {
                    stateBuilder.c = new eg.m_2();
                }
                if (stateBuilder.d == null) {
                    stateBuilder.d = new sq.d_2();
                }
                if (stateBuilder.e == null) {
                    stateBuilder.e = new dr.a_2.b_2(null);
                }
                if (stateBuilder.f == null) {
                    stateBuilder.f = new cr.g_2();
                }
                xz.c_2 commonMarkParser = new xz.c_2(parserBuilder, null);
                sq.f_2 context2 = new sq.f_2(stateBuilder, null);
                sq.l_2 engine = new sq.l_2(renderBuilder, context2);
                markdownRenderer = new sq.g_2(
                        spannableFactory,
                        null,
                        commonMarkParser,
                        engine,
                        context2,
                        Collections.unmodifiableList(plugins),
                        true);
            }
            sq.g_2 markdown = (sq.g_2) markdownRenderer;
            String markdownText = contentText;
            // Plugins may rewrite the raw text before parsing.
            for (sq.h_2 p : markdown.d) {
                markdownText = p.a(markdownText);
            }
            xz.c_2 commonMarkParser = markdown.b;
            if (markdownText == null) {
                throw new NullPointerException("input must not be null");
            } else {
                tz.g_2 mdParser = new tz.g_2(commonMarkParser.a, commonMarkParser.c, commonMarkParser.b);
                int pos = 0;
                int contentLength = markdownText.length();
                // feeds the input line by line, then finishes and renders the document
                while (true) {
                    int lineEnd;
                    // Finds the next '\n' or '\r'; when none is left, lineEnd becomes -1 and the
                    // rest of the text is the last line.
                    for (lineEnd = pos; lineEnd < contentLength; ++lineEnd) {
                        char ch = markdownText.charAt(lineEnd);
                        if (ch == '\n' || ch == '\r') {
                            break;
                        }
                    }
                    if (lineEnd >= contentLength) {
                        lineEnd = -1;
                    }
                    if (lineEnd == -1) {
                        // Empty input feeds no line but still finishes and renders an empty
                        // document.
                        if (markdownText.length() > 0 && (pos == 0 || pos < markdownText.length())) {
                            mdParser.i(markdownText.substring(pos));
                        }
                        mdParser.f(mdParser.n);
                        ki.c_2 pair = new ki.c_2(mdParser.k, mdParser.m);
                        tz.l_2 parserContext = new tz.l_2(pair);
                        for (yz.c_2 processor : mdParser.o) {
                            processor.g(parserContext);
                        }
                        wz.r_2 block = mdParser.l.a;
                        for (xz.e_2 postProcessor : commonMarkParser.d) {
                            block = postProcessor.a(block);
                        }
                        for (sq.h_2 p : markdown.d) {
                            p.f(block);
                        }
                        sq.l_2 renderFactory = (sq.l_2) markdown.c;
                        sq.k_2.b_2 rendererMapBuilder = renderFactory.a;
                        sq.f_2 renderContextBuilder = renderFactory.b;
                        androidx.lifecycle.g0_2 nodeIdGenerator = new androidx.lifecycle.g0_2(1);
                        sq.n_2.a_2 renderBuilder = (sq.n_2.a_2) rendererMapBuilder;
                        sq.n_2 context = new sq.n_2(
                                renderContextBuilder,
                                nodeIdGenerator,
                                new sq.r_2(),
                                Collections.unmodifiableMap(renderBuilder.a),
                                new sq.b_2());
                        block.a(context);
                        for (sq.h_2 p : markdown.d) {
                            p.g(block, context);
                        }
                        sq.r_2 builder = context.c;
                        SpannableStringBuilder spannableString = new sq.r_2.b_2(builder.a);
                        for (sq.r_2.a_2 span : builder.c) {
                            spannableString.setSpan(span.a, span.b, span.c, span.d);
                        }
                        // If rendering gives empty output, the original text is shown instead when
                        // the renderer's fallback flag is set.
                        if (TextUtils.isEmpty(spannableString) && markdown.e && !TextUtils.isEmpty(contentText)) {
                            spannableString = new SpannableStringBuilder(contentText);
                        }
                        for (sq.h_2 p : markdown.d) {
                            p.j(textView, spannableString);
                        }
                        textView.setText(spannableString, markdown.a);
                        for (sq.h_2 p : markdown.d) {
                            p.h(textView);
                        }
                        return;
                    }
                    mdParser.i(markdownText.substring(pos, lineEnd));
                    pos = lineEnd + 1;
                    // A "\r\n" pair counts as one line break, so no empty line is fed between
                    // them.
                    if (pos < markdownText.length() && markdownText.charAt(lineEnd) == '\r' && markdownText.charAt(pos) == '\n') {
                        pos = lineEnd + 2;
                    }
                }
            }
        }
    }
}
