/*
 * Customizes Markwon rendering for feed text: heading sizes and spacing, a handler for the HTML
 * small tag, font spans for emphasis and headings, and extra spans for video links. beforeRender
 * scans the parsed document and records links whose text starts with "vid " in the shared
 * ContentRenderer.entries map, keyed by the link destination. When spans are built, the replaced
 * Link factory looks each destination up in that map and adds a video URL span. The map must be
 * filled before spans are made, and beforeRender running first is what ensures this.
 */
package app.feed;

import android.text.style.URLSpan;
import android.util.Log;

import com.soltator.CoreApplication;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.CoreProps;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.html.HtmlPlugin;

import org.commonmark.node.Emphasis;
import org.commonmark.node.Heading;
import org.commonmark.node.Link;
import org.commonmark.node.Node;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.node.ThematicBreak;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Objects;

public class VideoLinkPlugin extends AbstractMarkwonPlugin {

    @Override
    public void configureTheme(MarkwonTheme.Builder builder) {
        // The six multipliers apply to heading levels 1 to 6. The zero heights remove the rule
        // drawn under headings and the thickness of thematic breaks.
        builder.headingTextSizeMultipliers(new float[] {1.32f, 1.2f, 1.17f, 1.0f, 0.83f, 0.67f});
        builder.headingBreakHeight(0);
        builder.thematicBreakHeight(0);
    }


    @Override
    public void configure(MarkwonPlugin.Registry builder) {
        // HtmlPlugin must be among the plugins (the registry fails otherwise); the "small" tag
        // handler is added to it. A tag already handled is taken over by this handler.
        builder.require(HtmlPlugin.class, plugin -> plugin.addHandler(new SmallTextSpanProvider(CoreApplication.instance)));
    }

    @Override
    public void beforeRender(Node documentNode) {
        Map<String, String> videos = ContentRenderer.entries;
        // Only top-level blocks are scanned, and only their first inline child. A paragraph
        // starting with the link "[vid abc](dest)" records dest → "abc", while a link placed later
        // in a paragraph is not seen.
        for (Node node = documentNode.getFirstChild(); node != null; node = node.getNext()) {

            if (node.getFirstChild() instanceof Link) {
                Link link = (Link) node.getFirstChild();
                String destination = link.getDestination();
                if (link.getFirstChild() instanceof Text && destination != null) {
                    String literal = ((Text) link.getFirstChild()).getLiteral();
                    if (literal.startsWith(("vid "))) {
                        // Strips the leading "vid " prefix to get the id. A later link with the
                        // same destination overwrites the earlier entry.
                        String videoId = literal.replaceFirst("vid ", "");
                        videos.put(destination, videoId);
                    }
                }
            }
        }
    }

    @Override
    public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
    final MarkwonSpansFactory.Builder sBuilder = builder;

        final SpanFactory linkFactory = sBuilder.getFactory(Link.class);
        // The factory is wrapped below, so a Link factory must already be registered; otherwise
        // this throws with the class name as its message.
        Objects.requireNonNull(linkFactory, Link.class.getName());
        // Bold and italic text get the Graphik medium face, headings the Graphik heading sizes,
        // and thematic breaks no span.
        sBuilder.setFactory(StrongEmphasis.class, GraphikSpanFactory.INSTANCE);
        sBuilder.setFactory(Emphasis.class, GraphikSpanSupplier.INSTANCE);

        sBuilder.setFactory(ThematicBreak.class, NullResultHandler.INSTANCE);
        sBuilder.setFactory(Heading.class, TypefaceSpanProvider.INSTANCE);

        // Links whose destination was marked as a video in beforeRender also get a video URL span
        SpanFactory videoLinkFactory = (MarkwonConfiguration configuration, RenderProps props) -> {
                        final String linkId = CoreProps.LINK_DESTINATION.get(props);

                        String videoId = null;

                        Map<String, String> videoIds = ContentRenderer.entries;
                        if(videoIds.containsKey(linkId)){
                            videoId = videoIds.get(linkId);
                        }

                        URLSpan span = null;
                        if(videoId !=null){
                            // URL-encodes the id into the url query parameter, so an id "abc 1"
                            // becomes "abc+1". UTF-8 is a charset every Java platform must
                            // support.
                            try {
                                span =
                                        new URLSpan("https://winestore.example/video?url=" + URLEncoder.encode(videoId, "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                Log.e("p1", "UnsupportedEncodingException", e);
                            }
                        }
                        // Returns the original link spans together with the video span in one
                        // array, so the link keeps its normal styling.
                        return new Object[] {linkFactory.getSpans(configuration, props), span, null};
                };

       sBuilder.setFactory(Link.class, videoLinkFactory);
    }

}
