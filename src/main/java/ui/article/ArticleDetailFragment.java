/*
 * Shows one knowledge article in a collapsing-toolbar screen whose web view renders an HTML page
 * built here from the article's details. onCreateView looks up the child views, registers for link
 * callbacks and attaches the presenter, which then drives the screen through setViewState,
 * setHeaderImage, setTitle and renderArticle. renderArticle assembles head and body in two
 * builders, adds colour rules and any custom CSS and script, and loads the page into the web view.
 * onDestroyView detaches the presenter before tearing the web view down, so the presenter stops
 * calling into views that are being destroyed.
 */
package ui.article;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.k_2;

import com.google.android.material.appbar.AppBarLayout;
import com.salesforce.android.knowledge.ui.ArticleWebView;
import com.salesforce.android.knowledge.ui.R;
import com.salesforce.android.knowledge.ui.internal.views.TintedCollapsingToolbarLayout;

import app.async.Promise;
import app.async.SettablePromise;
import app.explore.TextHelper;
import app.knowledge.KnowledgeToolbarHandler;
import app.wine.model.Item;
import app.wine.model.Wine2;
import content.ContentPayload;
import customization.CssProvider;
import customization.JavaScriptProvider;
import events.EventType;
import events.EventTypes;
import knowledge.controller.KnowledgeSession;
import loader.ContentLoader;
import logging.Logger2;
import androidx.core.content.ContextCompat;
import webview.ArticleRenderContext;
import webview.ArticleWebViewClient;
import webview.MuteArticleCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ArticleDetailFragment extends KnowledgeToolbarHandler
		implements ArticleDetailView, ArticleWebView.b_2 {
	public static final Logger2 LOG;

	static {
		Set<EventType> eventTypes = EventTypes.ALL;
		String name = ArticleDetailFragment.class.getSimpleName();
		// The logger is tagged with the class's simple name.
		LOG = new Logger2(name, null);
	}

	/**
	 * Also handed to the superclass, so both layers talk to the same presenter.
	 */
	public final ArticleDetailPresenter presenter;

	public View rootView;
	public ImageView headerImage;
	public View headerGradient;
	public ArticleWebView webView;
	public View progressView;
	public View emptyView;
	public View errorView;
	public View networkErrorView;
	public AppBarLayout appBarLayout;
	public TintedCollapsingToolbarLayout collapsingToolbar;

	public ArticleDetailFragment(ArticleDetailPresenter presenter) {
		super(presenter);
		this.presenter = presenter;
	}

	// region ArticleDetailView

	@Override
	public void setViewState(int state) {
		// Exactly one of the five views is shown per state: 0 progress, 1 web view, 2 empty, 3
		// error, 4 network error; any other value hides all five.
		webView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
		progressView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		errorView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
		networkErrorView.setVisibility(state == 4 ? View.VISIBLE : View.GONE);
		// This reads the visibility just set, so for state 3 only the error view shows and the app
		// bar collapses; it collapses for every state except 1.
		if (webView.getVisibility() != View.VISIBLE) {
			appBarLayout.setExpanded(false);
		}
	}

	@Override
	public void setHeaderImage(Drawable header) {
		headerImage.setImageDrawable(header);
		headerGradient.setBackgroundResource(R.drawable.knowledge_header_gradient);
		// Expanding the app bar reveals the new header image and gradient.
		appBarLayout.setExpanded(true);
	}

	@Override
	public Context getContext() {
		// Only usable after onCreateView has assigned rootView.
		return rootView.getContext();
	}

	@Override
	public void setTitle(String title) {
		collapsingToolbar.setTitle(title);
	}

	@Override
	public Promise<Void> renderArticle(ContentPayload payload, Wine2 details) {
		// The payload is cast to a session, so a payload of any other type fails here.
		KnowledgeSession session = (KnowledgeSession) payload;

		com.salesforce.android.knowledge.ui.a_2.a_3 configurationBuilder =
				new com.salesforce.android.knowledge.ui.a_2.a_3(session.sessionProvider);
		// The builder's CSS and script providers start as the session's own and are then each
		// wrapped in a new instance built around them, as the builder's callback is wrapped in a
		// MuteArticleCallback.
		CssProvider cssProvider = configurationBuilder.b = session.rolloverTracker;
		JavaScriptProvider javaScriptProvider = configurationBuilder.c = session.pendingLaunch;
		configurationBuilder.b = new CssProvider(cssProvider);
		configurationBuilder.c = new JavaScriptProvider(javaScriptProvider);
		configurationBuilder.d = new MuteArticleCallback(configurationBuilder.d);
		com.salesforce.android.knowledge.ui.a_2 config =
				new com.salesforce.android.knowledge.ui.a_2(configurationBuilder);

		ArticleWebView view = webView;
		view.x = details;
		view.y = config;
		// Each render stores a fresh promise on the web view, which is what this method returns.
		view.I1 = new SettablePromise<>();
		view.J1 = config.d;
		Context context = view.getContext();
		int backgroundColor = R.color.salesforce_contrast_inverted;
		Object lock = ContextCompat.class;
		view.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
		WebSettings settings = view.getSettings();
		// setSafeBrowsingEnabled exists only from API 26, hence the version check.
		if (Build.VERSION.SDK_INT >= 26) {
			settings.setSafeBrowsingEnabled(false);
		}
		settings.setDefaultTextEncodingName("utf-8");
		// JavaScript is enabled so that any custom script appended to the body can run.
		settings.setJavaScriptEnabled(true);

		ContentLoader contentLoader = config.a.getConfiguration().contentLoader;
		ArticleWebViewClient webViewClient = new ArticleWebViewClient(contentLoader);
		webViewClient.linkHandler = view.new a_2();
		view.setWebViewClient(webViewClient);

		Context viewContext = view.getContext();
		CssProvider configCss = config.b;
		JavaScriptProvider configScript = config.c;
		ArticleRenderContext renderContext =
				new ArticleRenderContext(viewContext, details, configCss, configScript);
		// Relative URLs in the generated page resolve against this base URL.
		String baseUrl = config.a.getBaseUrl();

		HashMap<String, String[]> styleRules = new HashMap<>();
		StringBuilder head = new StringBuilder("<!doctype html><html dir=\"auto\"><head>");
		StringBuilder body = new StringBuilder();
		List<String> styles = new ArrayList<>();
		List<String> scripts = new ArrayList<>();
		head.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"");
		head.append("CSS_FILE_PLACEHOLDER");
		head.append("\"/>");
		// Masking with 0xffffff drops the alpha byte and keeps the RGB bits, so 0xFF336699 becomes
		// 0x336699.
		styleRules.put("*", new String[]{k_2.c(renderContext.textColor & 0xffffff,
				android.support.v4.media.e_2.d("color:#"))});
		styleRules.put("a", new String[]{k_2.c(renderContext.linkColor & 0xffffff,
				android.support.v4.media.e_2.d("color:#"))});

		String title = details.getTitle();
		body.append("<h1>");
		body.append(title != null ? TextUtils.htmlEncode(title) : null);
		body.append("</h1>");
		Date modifiedDate = details.getLastModifiedDate();
		// Full month name, two-digit day and year, with month names in the device's default
		// locale.
		String formattedDate = new SimpleDateFormat("MMMM dd, y", Locale.getDefault()).format(modifiedDate);
		body.append("<p class=\"");
		body.append("modified_date");
		body.append("\">");
		body.append(formattedDate);
		body.append("</p>");
		for (Wine2.Field field : details.getFields()) {
			// A field is rendered only if its value is non-null, its type is not 0 and its name is
			// not in the hidden list.
			if (field.getValue() != null && field.getType() != 0) {
				List<String> hiddenFieldNames = ArticleRenderContext.HIDDEN_FIELD_NAMES;
				String fieldName = field.getName();
				if (hiddenFieldNames.contains(fieldName)) {
					continue;
				}
				body.append("<section>");
				String value = field.getValue();
				body.append("<p>");
				body.append(value);
				body.append("</p>");
				body.append("</section>");
			}
		}

		// Custom CSS and JavaScript come from the delegates of the configured providers.
		CssProvider renderCss = renderContext.cssProvider;
		Item cssItem = renderContext.item;
		CssProvider cssDelegate = renderCss.delegate;
		// Both strings fall back to empty when a delegate is absent, and empty ones add no tag.
		String script = "";
		String css;
		if (cssDelegate != null) {
			css = cssDelegate.getCss(cssItem);
		} else {
			css = "";
		}
		if (!css.isEmpty()) {
			styles.add(css);
		}
		JavaScriptProvider renderScript = renderContext.javaScriptProvider;
		Item scriptItem = renderContext.item;
		JavaScriptProvider scriptDelegate = renderScript.delegate;
		if (scriptDelegate != null) {
			script = scriptDelegate.getJavaScript(scriptItem);
		}
		if (!script.isEmpty()) {
			scripts.add(script);
		}

		head.append("<style type=\"text/css\">");
		// HashMap order is unspecified, so the "*" and "a" rules may come in either order; the "a"
		// selector is more specific, so link colour still wins.
		for (Map.Entry<String, String[]> entry : styleRules.entrySet()) {
			head.append(entry.getKey());
			head.append("{");
			String[] declarations = entry.getValue();
			for (String declaration : declarations) {
				head.append(declaration);
				head.append(";");
			}
			head.append("}");
		}
		head.append("</style>");
		// Custom styles follow the base block, so at equal specificity they override the colour
		// rules.
		for (String style : styles) {
			TextHelper.appendAll(head, "<style type=\"text/css\">", style, "</style>");
		}
		// Scripts sit at the end of the body, after all the article content.
		for (String scriptText : scripts) {
			TextHelper.appendAll(body, "<script>", scriptText, "</script>");
		}
		view.loadDataWithBaseURL(baseUrl,
				head.append("</head><body>").append(body).append("</body></html>").toString(), "text/html",
				Xml.Encoding.UTF_8.toString(), null);
		return view.I1;
	}

	// endregion

	@Override
	public Toolbar getToolbar() {
		// Looks up the toolbar through rootView, so it needs onCreateView to have run.
		return rootView.findViewById(R.id.knowledge_article_toolbar);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.knowledge_menu, menu);
		// Both menus are inflated into the same menu, the general one first.
		inflater.inflate(R.menu.knowledge_article_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.knowledge_fragment_article_detail, container, false);

		appBarLayout = rootView.findViewById(R.id.knowledge_article_detail_app_bar_layout);
		collapsingToolbar = rootView.findViewById(R.id.knowledge_article_collapsing_toolbar);
		headerGradient = rootView.findViewById(R.id.knowledge_article_header_gradient);
		headerImage = rootView.findViewById(R.id.knowledge_article_header_image);

		progressView = rootView.findViewById(R.id.knowledge_indeterminate_progress);
		emptyView = rootView.findViewById(R.id.knowledge_empty_article);
		errorView = rootView.findViewById(R.id.knowledge_error);
		networkErrorView = rootView.findViewById(R.id.knowledge_network_error);

		webView = rootView.findViewById(R.id.knowledge_article_webview);
		// The fragment itself receives link selections from the web view.
		webView.setOnLinkSelectedListener(this);

		// Request a new layout pass for the toolbar once it has been attached.
		collapsingToolbar.post(new LayoutRequestRunnable(this));

		// The presenter is attached only after every view field is set, since it may update them
		// straight away.
		presenter.attachView(this);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Detached first so that no presenter call reaches a web view that is being destroyed.
		presenter.detachView(this);
		ArticleWebView view = webView;
		ViewParent parent = view.getParent();
		// removeAllViews empties the whole parent, not only the web view, and detaching it first
		// is what WebView.destroy expects.
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeAllViews();
		}
		// Clearing these fields drops the web view's references to the article details and the
		// configuration.
		view.x = null;
		view.y = null;
		view.clearHistory();
		view.clearCache(true);
		view.destroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Minimize is consumed here, and every other item goes to the superclass.
		if (item.getItemId() == R.id.knowledge_action_minimize) {
			presenter.minimize();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
