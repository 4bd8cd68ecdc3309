/*
 * Binds a slideshow band to a horizontal, page-snapping image carousel with a scrolling dot
 * indicator. onCreateViewHolder builds each holder once with its own SlideshowAdapter, indicator
 * and snap helper. onBindViewHolder then only swaps that adapter's URL list for the bound
 * Slideshow's images. SlideshowAdapter loads each URL into an ImageHolder through Picasso.
 */
package adventure.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.feed.AnalyticsScreen;
import sections.SectionHost;

import com.soltator.models.Slideshow;
import com.soltator.wine_adventure.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ru.tinkoff.scrollingpagerindicator.RecyclerViewAttacher;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class SlideshowBinder extends BaseBinder<RecyclerView.ViewHolder> {
    static {
        Pattern.compile("(\\d+)x(\\d+).(.*)"); //e.g.800x600.jpg
    }

    public SlideshowBinder(SectionHost sectionHost, Context context, FragmentManager fragmentManager, AnalyticsScreen bandSource) {
        super(sectionHost, context, fragmentManager, bandSource);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast to SlideshowAdapter below relies on onCreateViewHolder having installed one on
        // every holder's inner RecyclerView.
        final SlideshowHolder viewHolder = (SlideshowHolder) holder;
        Slideshow slideshow = (Slideshow) getItem(position);
        SlideshowAdapter adapter = (SlideshowAdapter) viewHolder.images.getAdapter();
        List<String> imageUrls = slideshow.images;
        // The list is cleared before adding so that a recycled holder drops the previous
        // slideshow's URLs. For example, 5 old plus 3 new images give a count of 3, not 8.
        adapter.imageUrls.clear();
        adapter.imageUrls.addAll(imageUrls);
        // A full refresh is used because the whole list was replaced in place.
        adapter.notifyDataSetChanged();
    }

    // CREATE VIEW HOLDER
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slideshow_binder_item, parent, false);
        SlideshowHolder holder = new SlideshowHolder(view);
        holder.images.setAdapter(new SlideshowAdapter());
        // The indicator follows the inner RecyclerView's scroll position, so its dots track the
        // current page as the user swipes.
        holder.pagerIndicator.attachToPager(holder.images, new RecyclerViewAttacher());
        // Snapping makes each swipe settle on exactly one image, which gives the pager behaviour.
        new PagerSnapHelper().attachToRecyclerView(holder.images);
        return holder;
    }

    public static class SlideshowHolder extends RecyclerView.ViewHolder {
        public final RecyclerView images;
        public final ScrollingPagerIndicator pagerIndicator;

        public SlideshowHolder(View v) {
            super(v);
            images = v.findViewById(R.id.images);
            pagerIndicator = v.findViewById(R.id.indicator);
        }
    }

    /**
     * Owns the URL list that the outer binder mutates; positions map one-to-one to images.
     */
    public static class SlideshowAdapter extends RecyclerView.Adapter {

        /**
         * Final and mutated in place by onBindViewHolder above, never reassigned, so the adapter
         * always sees the current list.
         */
        public final List<String> imageUrls = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.slideshow_item, parent, false);
             return new ImageHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageHolder imageHolder = (ImageHolder) holder;
            String imageUrl = imageUrls.get(position);
            RequestCreator request = Picasso.get().load(imageUrl);
            // fit() sizes the image to the ImageView's measured bounds, and centerCrop() then
            // fills those bounds, cropping any overflow.
            request.fit();
            request.centerCrop();
            // No callback is passed, so load failures are not reported here.
            request.into(imageHolder.image, null);
        }

        @Override
        public int getItemCount() {
            return imageUrls.size();
        }
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public ImageHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
        }
    }
}
