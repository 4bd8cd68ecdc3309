/*
 * Renders a markdown image node as an image band, loading its URL with Picasso into the holder's
 * ImageView. When ContentRenderer.parseImageSize yields a size for the URL, a placeholder of
 * matching height and a progress bar stay visible until ImageLoadCallback hides them on success or
 * error. A Text node right after the image that reads "vid " followed by a valid URL makes the
 * image open a video player activity with that URL and shows the play overlay.
 */
package adventure.binders;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.ImageBand;

import app.feed.AnalyticsScreen;
import app.feed.ContentRenderer;
import com.squareup.picasso.Picasso;
import org.commonmark.node.Image;
import org.commonmark.node.Text;
import sections.SectionHost;
import androidx.core.util.Pair;

import java.util.regex.Pattern;

public class ImageBandAdapter extends BaseBinder {

    public ImageBandAdapter(SectionHost sectionHost, Context context, FragmentManager fragmentManager, AnalyticsScreen bandSource) {
        super(sectionHost, context, fragmentManager, bandSource);
    }

    /**
     * ImageLoadCallback reads loadingView and progressBar to hide them once a load ends.
     */
    public static class ImageBandViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final ImageView playButton;
        public View loadingView;
        public View progressBar;


        public ImageBandViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view);
            playButton = itemView.findViewById(R.id.play);
            loadingView = itemView.findViewById(R.id.loading_view);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }

    private static final Pattern SIZE_PATTERN = Pattern.compile("(\\d+)x(\\d+).(.*)");
    public static final int NO_FLAGS = 0;

    /**
     * Sizes the placeholder, starts the image load, then decides from the node that follows the
     * image whether the band acts as a video link.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageBandViewHolder imageBandViewHolder = (ImageBandViewHolder) holder;
        ImageBand imageBand = (ImageBand) getItem(position);

        // The band's node is cast to a CommonMark Image; its destination is the URL that is both
        // parsed for a size and loaded.
        final String imageUrl = ((Image) imageBand.node).getDestination();
        Pair<Integer, Integer> size = ContentRenderer.parseImageSize(imageUrl);
        if (null != size) {
            // The layout params object is taken now, changed inside the posted runnable, and
            // applied again with setLayoutParams so the new height takes effect.
            final ViewGroup.LayoutParams layoutParams = imageBandViewHolder.loadingView.getLayoutParams();
            imageBandViewHolder.imageView.post(() -> {
                final float width = imageBandViewHolder.imageView.getWidth();
                // Keeps the image aspect ratio: a 400 by 300 size with a 1080 px wide view gives a 810
                // px placeholder. The width is read once the view has been laid out.
                layoutParams.height = (int) ((((float) size.second) / size.first) * width);
                imageBandViewHolder.loadingView.setLayoutParams(layoutParams);
            });
            imageBandViewHolder.loadingView.setVisibility(View.VISIBLE);
            imageBandViewHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            imageBandViewHolder.loadingView.setVisibility(View.GONE);
            imageBandViewHolder.progressBar.setVisibility(View.GONE);
        }

        // A new callback is made on each bind, tied to this holder, so the load result hides this
        // holder's loading views.
        Picasso.get().load(imageUrl).into(imageBandViewHolder.imageView, new ImageLoadCallback(this, imageBandViewHolder));

        // A "vid <url>" text node makes the image clickable and shows the play button

        if (imageBand.node.getNext() instanceof Text && !TextUtils.isEmpty(((Text) imageBand.node.getNext()).getLiteral())
                && ((Text) imageBand.node.getNext()).getLiteral().startsWith("vid ")
                && URLUtil.isValidUrl(((Text) imageBand.node.getNext()).getLiteral().replaceFirst("vid ", ""))) {
            // replaceFirst removes the "vid " the condition found at the start of the literal, and
            // the rest becomes the URL passed in the EXTRA_NAME_VIDEO_URL extra.
            String url = ((Text) imageBand.node.getNext()).getLiteral().replaceFirst("vid ", "");
            imageBandViewHolder.imageView.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClassName(context, "com.soltator.activities.VideoPlayActivity");
                intent.putExtra("EXTRA_NAME_VIDEO_URL", url);
                context.startActivity(intent);
            });
            imageBandViewHolder.playButton.setVisibility(View.VISIBLE);
        } else {
            // Clearing the listener and hiding the play button matters for recycled holders that
            // earlier showed a video image.
            imageBandViewHolder.imageView.setOnClickListener(null);
            imageBandViewHolder.playButton.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates image_binder_item unattached; the RecyclerView attaches it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_binder_item, parent, false);
        return new ImageBandViewHolder(view);
    }

}
