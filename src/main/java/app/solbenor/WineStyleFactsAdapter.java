/*
 * Pages through a list of style facts, showing one quoted fact per page. instantiateItem inflates
 * the page, adds it to the container and returns the view itself as the page key. isViewFromObject
 * therefore compares by identity, and destroyItem removes that same view.
 */
package app.solbenor;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.soltator.databasemanager.vivinomodels.WineStyleFacts;

import java.util.List;

import soltator.web.app.R;

public class WineStyleFactsAdapter extends PagerAdapter {

    public final List<WineStyleFacts> facts;
    public final WineStyleAdapter owner;

    public WineStyleFactsAdapter(WineStyleAdapter wineStyleAdapter, List<WineStyleFacts> pageFacts) {
        this.owner = wineStyleAdapter;
        this.facts = pageFacts;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The list must be non-null here, because the count reads its size directly.
        return this.facts.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageView = LayoutInflater.from(owner.activity).inflate(R.layout.wine_style_page_interesting_facts_item, container, false);
        TextView fact = (TextView) pageView.findViewById(R.id.textView);
        if (facts != null && facts.size() > 0) {
            fact.setText("\"" + facts.get(position).getFact() + "\"");
        }
        container.addView(pageView);
        return pageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no pager state is kept when state is saved.
        return null;
    }
}
