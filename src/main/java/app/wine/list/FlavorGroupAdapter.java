/*
 * Shows flavour groups as an expandable RecyclerView list built from a HashMap of groups to
 * keyword lists. The map's iteration order is flattened into positions: each entry gives one row
 * for its group, followed by one row per keyword when that group is open, and the null-keyed group
 * is always open and acts as the header section. getItemCount, getItemViewType, getGroupAt and
 * getKeywordAt each repeat that same walk, so they agree only while the map stays unchanged.
 * Tapping a group row toggles it in expandedGroups and rebinds the whole list.
 */
package app.wine.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.soltator.databasemanager.othermodels.FlavorGroup;
import com.soltator.restmanager.vivinomodels.FlavorKeywordAndGroup;
import com.soltator.views.R;
import com.soltator.views.databinding.ItemFlavourBinding;
import com.soltator.views.databinding.ItemMostTalkedAboutHeaderBinding;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlavorGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public static class HeaderHolder extends RecyclerView.ViewHolder {

    public final ItemMostTalkedAboutHeaderBinding binding;

    public HeaderHolder(@NonNull ItemMostTalkedAboutHeaderBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }

  public static class FlavourHolder extends RecyclerView.ViewHolder {

    public final ItemFlavourBinding binding;

    public FlavourHolder(@NonNull ItemFlavourBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }

  /**
   * Keys may include null, which HashMap permits; that entry becomes the header and its keywords
   * are always listed. Each list must be non-empty, because the constructor calls get() on each
   * list's maximum and an empty list throws NoSuchElementException.
   */
  public final HashMap<FlavorGroup, ArrayList<FlavorKeywordAndGroup>> groups;
  /**
   * Only the click handler changes this list, and it never adds null because a null result from
   * getGroupAt stops the toggle.
   */
  public final List<FlavorGroup> expandedGroups = new ArrayList<>();
  public final int maxCount;
  public final ItemClickListener listener;

  public interface ItemClickListener {
  }

  public FlavorGroupAdapter(
      HashMap<FlavorGroup, ArrayList<FlavorKeywordAndGroup>> groups, ItemClickListener listener) {
    this.groups = groups;
    // Takes each group's top keyword under FlavorCountExtractor, reads its count, and keeps the
    // largest; seeding reduce with 1 keeps maxCount at least 1, so the scale division in
    // onBindViewHolder never divides by zero. E.g. tops of 12 and 40 give 40, and all-zero counts
    // give 1.
    this.maxCount =
        groups.values().stream()
            .mapToInt(
                value ->
                    value.stream()
                        .max(Comparator.comparingInt(FlavorCountExtractor.INSTANCE))
                        .get()
                        .flavorKeyword
                        .count)
            .reduce(1, Integer::max);
    this.listener = listener;
  }

  /**
   * Returns the group whose own row sits at position, or null when position falls on a keyword row
   * or past the end. The counter advances one per group row plus the keyword count of each open
   * group; e.g. a null group with 3 keywords followed by a collapsed group A puts A at position 4.
   */
  public final FlavorGroup getGroupAt(int position) {
    int tempPosition = 0;
    for (Iterator<Map.Entry<FlavorGroup, ArrayList<FlavorKeywordAndGroup>>> iterator =
            groups.entrySet().iterator();
        iterator.hasNext(); ) {
      Map.Entry<FlavorGroup, ArrayList<FlavorKeywordAndGroup>> entry = iterator.next();
      if (tempPosition == position) {
        return entry.getKey();
      }

      tempPosition++;
      if (entry.getKey() == null || expandedGroups.contains(entry.getKey())) {
        tempPosition += entry.getValue().size();
      }
    }

    return null;
  }

  /**
   * Callers must pass a keyword row's position, as onBindViewHolder does for type 2, since
   * position - tempPosition indexes the open group's list. Example: null group first with 3
   * keywords, position 2 gives tempPosition 1 and returns get(1).
   */
  public final FlavorKeywordAndGroup getKeywordAt(int position) {
    int tempPosition = 0;
    for (Iterator<Map.Entry<FlavorGroup, ArrayList<FlavorKeywordAndGroup>>> iterator =
            groups.entrySet().iterator();
        iterator.hasNext(); ) {
      Map.Entry<FlavorGroup, ArrayList<FlavorKeywordAndGroup>> entry = iterator.next();
      tempPosition++;
      if (entry.getKey() == null || expandedGroups.contains(entry.getKey())) {
        if (position < (tempPosition + entry.getValue().size())) {
          return entry.getValue().get(position - tempPosition);
        } else {
          tempPosition += entry.getValue().size();
        }
      }
    }

    return null;
  }

  @Override
  public int getItemCount() {
    // One row per group, plus the null group's keywords, which are always listed, plus the
    // keywords of each expanded group.
    int count = groups.size();
    if (!groups.isEmpty()) {
      if (groups.containsKey(null)) {
        count += groups.get(null).size();
      }
      for (FlavorGroup group : expandedGroups) {
        count += groups.get(group).size();
      }
    }
    return count;
  }

  @Override
  public int getItemViewType(int position) {
    int tempPosition = 0;
    // The null group's row is the header (type 0), wherever the map places it. Other rows are type
    // 1 for a group row and type 2 for a keyword row.
    if (position == 0 && groups.containsKey(null) && groups.keySet().iterator().next() == null) {
      return 0;
    }
    for (Iterator<Map.Entry<FlavorGroup, ArrayList<FlavorKeywordAndGroup>>> iterator =
            groups.entrySet().iterator();
        iterator.hasNext(); ) {
      Map.Entry<FlavorGroup, ArrayList<FlavorKeywordAndGroup>> entry = iterator.next();
      if (tempPosition == position) {
        return entry.getKey() == null ? 0 : 1;
      }

      tempPosition++;
      if (entry.getKey() == null || expandedGroups.contains(entry.getKey())) {
        tempPosition += entry.getValue().size();

        if (position < tempPosition) {
          return 2;
        }
      }
    }
    // Reached only for positions at or beyond getItemCount.
    return Integer.MIN_VALUE;
  }

  /**
   * Sums flavorKeyword.count over the group's keywords; a group absent from the map gives 0. The
   * header passes null to total the always-open group.
   */
  public final int getTotalCount(FlavorGroup group) {
    List<FlavorKeywordAndGroup> keywords = groups.get(group);
    int count = 0;
    if (keywords != null) {
      for (FlavorKeywordAndGroup keyword : keywords) {
        count += keyword.flavorKeyword.count;
      }
    }
    return count;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder.getItemViewType() == 0) {
      HeaderHolder headerHolder = (HeaderHolder) holder;
      headerHolder.binding.header.setText(
          holder
              .itemView
              .getContext()
              .getString(R.string.most_talked_about_header, getTotalCount(null)));
    } else if (holder.getItemViewType() == 1) {
      FlavorGroup group = getGroupAt(position);
      if (group == null) {
        return;
      }

      FlavourHolder flavourHolder = (FlavourHolder) holder;
      // Scale is reset to 1 because keyword rows shrink this same image view, and a recycled
      // holder may still carry that smaller scale.
      flavourHolder.binding.flavourImage.setImageResource(group.getDrawableResourceId());
      flavourHolder.binding.flavourImage.setScaleX(1);
      flavourHolder.binding.flavourImage.setScaleY(1);
      flavourHolder.binding.name.setText(group.getStringResourceId());
      flavourHolder.binding.name.setTextSize(15f);
      flavourHolder.binding.name.setTypeface(
          ResourcesCompat.getFont(holder.itemView.getContext(), R.font.graphik_medium));
      flavourHolder.binding.count.setText("(" + getTotalCount(group) + ")");
      flavourHolder.binding.chevron.setImageResource(R.drawable.ic_chevron_right_24dp);
      // The chevron points one way when the group is open and the opposite way when collapsed,
      // reflecting expandedGroups at bind time.
      flavourHolder.binding.chevron.setRotation(expandedGroups.contains(group) ? -90f : 90f);
    } else if (holder.getItemViewType() == 2) {
      FlavorKeywordAndGroup group = getKeywordAt(position);
      if (group == null) {
        return;
      }

      FlavourHolder flavourHolder = (FlavourHolder) holder;
      flavourHolder.binding.flavourImage.setImageResource(R.drawable.default_circle_indicator_shape);
      flavourHolder.binding.flavourImage.setImageTintList(
          ContextCompat.getColorStateList(
              holder.itemView.getContext(), group.flavorGroup.getColorResourceId()));
      // Maps count linearly onto 0.25 to 1.0 of full size relative to maxCount; e.g. count 40 with
      // maxCount 80 gives 0.25 + 0.375 = 0.625. The check keeps NaN or negative results at the
      // 0.25 minimum.
      float scale = 0.25f + 0.75f * (((float) group.flavorKeyword.count) / maxCount);
      if (Float.isNaN(scale) || scale < 0.25f) {
        scale = 0.25f;
      }
      flavourHolder.binding.flavourImage.setScaleX(scale);
      flavourHolder.binding.flavourImage.setScaleY(scale);
      flavourHolder.binding.name.setText(group.flavorKeyword.name);
      // Counts below 50 get 15sp regular text, 50 to 99 get 18sp and 100 or more get 21sp, with
      // the medium font from 50 up.
      flavourHolder.binding.name.setTextSize(
          group.flavorKeyword.count < 50 ? 15f : (group.flavorKeyword.count < 100 ? 18f : 21f));
      flavourHolder.binding.name.setTypeface(
          ResourcesCompat.getFont(
              holder.itemView.getContext(),
              group.flavorKeyword.count < 50 ? R.font.graphik_regular : R.font.graphik_medium));
      flavourHolder.binding.count.setText("(" + group.flavorKeyword.count + ")");
      flavourHolder.binding.chevron.setImageResource(R.drawable.ic_plus_24dp);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Type 0 gets the header binding with no click handling; every other type shares the flavour
    // layout.
    if (viewType == 0) {
      return new HeaderHolder(
          ItemMostTalkedAboutHeaderBinding.inflate(
              LayoutInflater.from(parent.getContext()), parent, false));
    } else {
      RecyclerView.ViewHolder holder =
          new FlavourHolder(
              ItemFlavourBinding.inflate(
                  LayoutInflater.from(parent.getContext()), parent, false));
      // The listener reads the holder's current type and adapter position at click time, so it
      // stays correct after rows shift; keyword rows get the listener too but nothing happens for
      // them.
      holder.itemView.setOnClickListener(
          v -> {
            if (holder.getItemViewType() == 1) {
              FlavorGroup group = getGroupAt(holder.getAdapterPosition());
              if (group == null) {
                return;
              }

              if (expandedGroups.contains(group)) {
                expandedGroups.remove(group);
              } else {
                expandedGroups.add(group);
              }
              // A full refresh is needed because opening or closing a group shifts the positions
              // of every later row.
              notifyDataSetChanged();
            }
          });
      return holder;
    }
  }
}
