package app.feed;

import android.text.style.URLSpan;
import android.util.Log;

import androidx.lifecycle.RenderProps;

import com.soltator.CoreApplication;

import html.HtmlTagPlugin;
import html.HtmlTagRenderer;
import markdown.AbstractMarkdownPlugin;
import markdown.MarkdownConfiguration;
import markdown.MarkdownPlugin;
import markdown.MarkdownSpansFactory;
import markdown.MarkdownSpansFactoryImpl;
import markdown.PluginRegistry;
import markdown.SpanFactory;
import nodes.BreakNode;
import nodes.EmphasisNode;
import nodes.HeadingNode;
import nodes.LinkNode;
import nodes.MarkdownNode;
import nodes.StrongNode;
import nodes.TextNode;
import props.LinkProps;
import theme.MarkdownTheme;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Objects;

public class VideoLinkPlugin extends AbstractMarkdownPlugin {

    @Override
    public void configureTheme(MarkdownTheme.Builder builder) {
        // The six multipliers apply to heading levels 1 to 6 in order.
        builder.headingTextSizeMultipliers = new float[] {1.32f, 1.2f, 1.17f, 1.0f, 0.83f, 0.67f};
        builder.headingBreakHeight = 0;
        builder.thematicBreakHeight = 0;
    }


    @Override
    public void configure(MarkdownPlugin.Registry builder) {
        // HtmlTagPlugin is added on demand if it is known but not yet added. Its renderer builder
        // must not have been built yet, or the extra tag handlers could not take effect.
        final PluginRegistry registry = (PluginRegistry) builder;
        MarkdownPlugin found = PluginRegistry.findPlugin(registry.addedPlugins, HtmlTagPlugin.class);
        if (found == null) {
            found = PluginRegistry.findPlugin(registry.allPlugins, HtmlTagPlugin.class);
            if (found == null) {
                throw new IllegalStateException("Requested plugin is not added: " + HtmlTagPlugin.class.getName() + ", plugins: " + registry.allPlugins);
            }
            registry.add(found);
        }
        final HtmlTagPlugin plugin = (HtmlTagPlugin) found;
        // Each supported tag maps to the same provider instance. A tag already present in
        // tagHandlers is overwritten.
        final SmallTextSpanProvider spanFactory = new SmallTextSpanProvider(CoreApplication.instance);

        HtmlTagRenderer.Builder rendererBuilder = plugin.rendererBuilder;
        if (rendererBuilder.built) {
            throw new IllegalStateException("Builder has been already built");
        }
        for (String tag : spanFactory.supportedTags()) {
            rendererBuilder.tagHandlers.put(tag, spanFactory);
        }
    }

    @Override
    public void beforeRender(MarkdownNode documentNode) {
        // Only top-level nodes whose first child is a link with a text label are inspected. The
        // label "vid abc" stores "abc" under the link destination. The map is static and nothing
        // here removes entries, so mappings from earlier documents remain.
        Map<String, String> videos = ContentRenderer.stringCache;
        for (MarkdownNode node = documentNode.firstChild; node != null; node = node.next) {

            if (node.firstChild instanceof LinkNode) {
                LinkNode link = (LinkNode) node.firstChild;
                String destination = link.destination;
                if (link.firstChild instanceof TextNode && destination != null) {
                    String literal = ((TextNode) link.firstChild).literal;
                    if (literal.startsWith(("vid "))) {
                        // replaceFirst takes a regex. "vid " contains no special characters, so it
                        // removes just that prefix.
                        String videoId = literal.replaceFirst("vid ", "");
                        videos.put(destination, videoId);
                    }
                }
            }
        }
    }

    @Override
    public void configureSpansFactory(MarkdownSpansFactory.Builder builder) {
    final MarkdownSpansFactoryImpl.Builder sBuilder =  (MarkdownSpansFactoryImpl.Builder) builder;

        // The original link factory is captured before LinkNode is re-registered below. The
        // wrapper delegates to it, so looking it up after the replacement would make the wrapper
        // call itself. requireNonNull fails early if no link factory exists.
        final SpanFactory linkFactory = sBuilder.factories.get(LinkNode.class);
        Objects.requireNonNull(linkFactory, LinkNode.class.getName());
        sBuilder.factories.put(StrongNode.class, StrongSpanFactory.INSTANCE);
        sBuilder.factories.put(EmphasisNode.class, EmphasisSpanFactory.INSTANCE);

        sBuilder.factories.put(BreakNode.class, BreakSpanFactory.INSTANCE);
        sBuilder.factories.put(HeadingNode.class, HeadingSpanFactory.INSTANCE);

        // Links whose destination was marked as a video in beforeRender also get a video URL span
        SpanFactory videoLinkFactory = (MarkdownConfiguration configuration, RenderProps props) -> {
                        final String linkId = (String) LinkProps.DESTINATION.get(props);

                        String videoId = null;

                        Map<String, String> videoIds = ContentRenderer.stringCache;
                        if(videoIds.containsKey(linkId)){
                            videoId = videoIds.get(linkId);
                        }

                        URLSpan span = null;
                        if(videoId !=null){
                            try {
                                span =
                                        new URLSpan("https://winestore.example/video?url=" + URLEncoder.encode(videoId, "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                Log.e("p1", "UnsupportedEncodingException", e);
                            }
                        }
                        // The normal link spans are always kept. The video span is null for links
                        // not marked as videos, so the returned array can contain nulls.
                        return new Object[] {linkFactory.getSpans(configuration, props), span, null};
                };

       sBuilder.factories.put(LinkNode.class, videoLinkFactory);
    }

}
