/*
 * Feeds a list of grapes into a list view with alphabetical fast-scroll sections and a checkmark
 * on each selected grape. The constructor scans the grapes once, maps each upper-cased first
 * letter to the first position that carries it, and keeps the sorted letters as the section array.
 * getPositionForSection turns a section back into that position. getView asks the selection
 * listener on every bind, so a selection change shows once the list redraws. The grapes list is
 * held, not copied, and the section map is built only in the constructor.
 */
package app.wine.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.fragments.GrapeFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import soltator.web.app.R;

public class GrapeAdapter extends BaseAdapter implements SectionIndexer {
    public List<Grape> grapes;
    public LayoutInflater inflater;
    public GrapeSelectionListener listener;
    public String[] sections ;
    /**
     * Maps each section letter to the position of the first grape whose name starts with it; later
     * grapes with the same letter leave the entry unchanged.
     */
    public HashMap<String, Integer> sectionIndexMap;

    // Constructor
    public GrapeAdapter(Context c, List<Grape> grapes, GrapeSelectionListener listener) {
        super();
        inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.grapes = grapes;
        this.listener = listener;
        sectionIndexMap = new HashMap<String, Integer>();

        for (int i=0; i<grapes.size(); i++){
            // substring(0, 1) needs every name to have at least one character. Example: names
            // Merlot, Malbec, Cabernet give M at 0 and C at 2, since Malbec at 1 finds M already
            // present.
            String section = grapes.get(i).getName().substring(0, 1).toUpperCase();
            if(!sectionIndexMap.containsKey(section))
                sectionIndexMap.put(section, i);
        }

        Set<String> sectionLetters = sectionIndexMap.keySet();
        List<String> sectionList = new ArrayList<>(sectionLetters);
        // HashMap keys have no order, so sorting makes the sections alphabetical; the example
        // above yields sections C, M.
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        // toArray fills the array sized just above, so sections holds exactly one entry per
        // distinct first letter.
        sections = sectionList.toArray(sections);
    }

    public int getCount() {
        return grapes.size();
    }

    public Object getItem(int position) {
        return grapes.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        GrapeViewHolder holder;

        // A recycled view without a holder tag is treated like no view at all and inflated fresh.
        if ((view == null) || (view.getTag() == null)) {
            // no view to re-use, create new
            view = inflater.inflate(R.layout.select_grapes_item, null);

            holder = new GrapeViewHolder();
            holder.nameView = (TextView)view.findViewById(R.id.txtgrapetype);
            holder.topDivider = view.findViewById(R.id.divider1);
            holder.bottomDivider = view.findViewById(R.id.divider2);
            view.setTag(holder);

        } else {
            // re-use existing view
            holder = (GrapeViewHolder) view.getTag();
        }

        Grape current = grapes.get(position);
        String name = current.getName();
        holder.nameView.setText(name);

        // The listener decides the checkmark on the right-hand side; the else branch clears it,
        // because a recycled view may still show the previous row's mark.
        if(listener.isSelected(current)){
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkmark, 0);
        } else {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Only the last row shows the bottom divider and hides the top one. With three grapes,
        // position 2 gets the bottom divider and positions 0 and 1 the top one.
        if(position == grapes.size()-1){
            holder.topDivider.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public Object[] getSections(){
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex){
        // Maps the section index to its letter and then to that letter's first grape position;
        // with sections C, M, index 0 returns 2. An index outside the sections array throws.
        return sectionIndexMap.get(sections[sectionIndex]);
    }

    @Override
    public int getSectionForPosition(int position){
        return 0;
    }

    public static class GrapeViewHolder {
        public TextView nameView;
        public View topDivider;
        public View bottomDivider;
    }


    public interface GrapeSelectionListener{
        ArrayList<Grape> getGrapes(GrapeFragment.GrapeType type);
        void onGrapeClicked(Grape grape);
        boolean isSelected(Grape grape);

    }
}
