/*
 * Binds a collapsed search row and is the base of the basic and full row adapters. It fills the
 * wine and winery names, wrapping each match of the search terms in <semibold> tags and the whole
 * text in <xml>. Terms come from the item's highlight terms, or else from the query split on
 * spaces. A row click records the item in the owning SearchResultsAdapter's selectedIds, moves
 * every selected item from the collapsed list to the full list, then refreshes the whole list.
 * Reads of the item list are synchronized on this adapter.
 */
package app.search;

import android.view.LayoutInflater;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.views.SpannableTextView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;

import search.SearchItem2;

import sections.SectionAdapter;

import soltator.web.app.R;

public class SearchItemAdapter extends SectionAdapter<WineViewHolder> {

	/**
	 * This list is replaced wholesale by SearchResultsAdapter.updateViewType and by row clicks.
	 * Reads go through getItem and getItemCount under this adapter's lock.
	 */
	public List<SearchItem2> items;
	public AppCompatActivity activity;
	public String query;
	/**
	 * When this is true, or the item's own isShowAll is true, the name suffix is appended to the
	 * wine name.
	 */
	public final boolean showAll;
	public Long highlightId;
	public final SearchResultsAdapter owner;

	public SearchItemAdapter(SearchResultsAdapter owner, AppCompatActivity activity, List<SearchItem2> items, String query, boolean showAll) {
		super(owner);
		this.owner = owner;
		this.activity = activity;
		this.items = items;
		this.query = query;
		this.showAll = showAll;
	}

	@Override
	public void onBindViewHolder(final WineViewHolder holder, final int position) {
		/*
		* uses the search terms to highlight the wine and winery names with <semibold> tags */
		holder.wineName.setText("");
		// Both names are cleared first because rows are recycled and some paths below write
		// nothing.
		holder.wineryName.setText("");
		final SearchItem2 item = getItem(position);

		if (item == null) {
			reportBindError(position, SearchItemAdapter.class.getSimpleName());
			return;
		}

		String nameXml;
		String name;
		String[] terms;
		String winery;
		Wine wine = item.getWine();



		// The plain name is written first. It is replaced at the end only when highlighting
		// produced a result.
		if (wine != null) {
			holder.wineName.setText(item.getWine().getName());
			if (showAll || item.isShowAll()) {
				StringBuilder wineName = new StringBuilder();
				wineName.append(holder.wineName.getText());

				if (item.hasNameSuffix()) {
					wineName.append(getSuffix(item));
				}
				holder.wineName.setText(wineName.toString());
			}
		}

		// Wine winery name
		if (hasTerms(item)) {
			terms = getTerms(item);
			String currentWineryName;
			try {
				if (item.getWineryName() != null) {
					currentWineryName = item.getWineryName();
				} else {
					currentWineryName = "";
				}
			} catch (Exception e) {
				Log.e("g", "error", e);
				currentWineryName = "";
			}
			// Stays null unless at least one term passes the filter. It then holds the text with
			// every term highlighted in turn, each call working on the previous result.
			winery = null;
			for (String string : terms) {
				// Blank terms and bare "/", ".", ">", "<" or "//" are skipped. A highlighted "<"
				// or ">" would be read as part of a tag by the next highlight pass.
				if (TextUtils.isEmpty(string.trim()))
					continue;
				try {
					if (!(string.trim().equals("/") || string.trim().equals(".") || string.trim().equals(">") || string.trim().equals("<") || string.trim().equals("//"))) {
						currentWineryName = highlight(currentWineryName, string);
						winery = currentWineryName;
					}
				} catch (Exception e) {
					Log.e("g", "Exception: ", e);
				}
			}
		} else {
			// without search terms show the plain winery name
			String currentWineryName;
			try {
				if (item.getWineryName() != null) {
					currentWineryName = item.getWineryName();
				} else {
					currentWineryName = "";
				}
			} catch (Exception e) {
				Log.e("g", "Exception: ", e);
				currentWineryName = "";
			}

			if (!TextUtils.isEmpty(currentWineryName)) {
				holder.wineryName.setText(currentWineryName);
			}
			winery = null;
		}

		// The wine name follows the same path as the winery. The name plus any suffix is
		// highlighted term by term, and nameXml stays null if no term applies.
		if (hasTerms(item)) {
			terms = getTerms(item);
			name = "";
			if(wine != null) {
				try {
					if (wine.getName() != null) {
						name = wine.getName();
						if (showAll || item.isShowAll()) {
							StringBuilder wineName = new StringBuilder();
							wineName.append(name);
							if (item.hasNameSuffix()) {
								wineName.append(getSuffix(item));
							}
							name = wineName.toString();
						}
					} else {
						name = "";
					}
				} catch (Exception e) {
					Log.e("g", "Exception: ", e);
				}
			}

			nameXml = null;
			for (String string : terms) {
				String s = string;
				if (TextUtils.isEmpty(s.trim()))
					continue;
				try {
					if (!(s.trim().equals("/") || s.trim().equals(".") || s.trim().equals(">") || s.trim().equals("<") || s.trim().equals("//"))){
						//remove accents so that the terms match
						name = Normalizer.normalize(name, Normalizer.Form.NFD);
						name = name.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
						// A trailing '.', '/', '>' or '<' is cut from the term, so "st." is
						// matched as "st".
						if(s.length()>0 && (s.charAt(s.length()-1)=='.' || s.charAt(s.length()-1)=='/' || s.charAt(s.length()-1)=='>' || s.charAt(s.length()-1)=='<' ))
							s=s.substring(0,s.length()-1);
						name = highlight(name, s);
						nameXml = name;
					}
				} catch (Exception e) {
					Log.e("g", "Exception: ", e);
				}
			}
		} else {
			if (wine != null) {
				holder.wineName.setText(wine.getName());
				if (showAll || item.isShowAll()) {
					StringBuilder wineName = new StringBuilder();
					wineName.append(holder.wineName.getText());

					if (item.hasNameSuffix()) {
						wineName.append(getSuffix(item));
					}
					holder.wineName.setText(wineName.toString());
				}
			} else {
				holder.wineName.setText("");
			}
			nameXml = null;
		}

		// The click works on the owner's full item list, not this section's list, and holds the
		// owner's lock while it rewrites both section lists.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 1. Add the item to the selected ids
				// 2. Move all selected items from the collapsed adapter to the full adapter

				SearchResultsAdapter recyclerList = owner;

				synchronized (recyclerList) {
					//Find index in items
					int itemsIndex = -1;
					for (SearchItem2 searchItem : recyclerList.items) {
						// The item's position in the owner's list becomes its key in selectedIds,
						// so clicking the same item twice overwrites one entry.
						if (searchItem.getId() == item.getId()) {
							itemsIndex = recyclerList.items.indexOf(searchItem);
							break;
						}
					}

					if (itemsIndex != -1) {
						recyclerList.selectedIds.put(itemsIndex, item.getId());

						//Copy items so that the old arrays can be invalidated
						ArrayList<SearchItem2> collapsedItems = new ArrayList<>(recyclerList.items);
						ArrayList<SearchItem2> fullItems = new ArrayList<>();

						//go through all selected items and add them to full list and remove from collapsed one
						for (int i = 0; i < recyclerList.selectedIds.size(); i++) {
							int index = recyclerList.selectedIds.keyAt(i);
							Long id = recyclerList.selectedIds.get(index);

							//Find item with this ID
							SearchItem2 selectedItem = null;
							for (SearchItem2 searchItem : recyclerList.items) {
								if (searchItem.getId() == id) {
									selectedItem = searchItem;
									break;
								}
							}

							//If item was found then switch it from one array to another
							if (selectedItem != null) {
								collapsedItems.remove(selectedItem);
								fullItems.add(selectedItem);
							}
						}

						((SearchItemAdapter) recyclerList.adapters.get(SearchResultsAdapter.ViewType.COLLAPSED)).items = collapsedItems;
						((SearchItemAdapter) recyclerList.adapters.get(SearchResultsAdapter.ViewType.FULL)).items = fullItems;

						//notify the adapter so that both sections are rebound with their new lists
						recyclerList.notifyDataSetChanged();
					}
				}
			}
		});

		// The <xml> wrapper is applied only when a term was highlighted. Otherwise the plain text
		// set above stays.
		if (nameXml != null)
			holder.wineName.setText("<xml>" + nameXml + "</xml>");

		if (winery != null)
			holder.wineryName.setText("<xml>" + winery + "</xml>");

	}

	public SearchItem2 getItem(int position) {
		synchronized (this) {
			// A position past the end returns null instead of throwing. Callers report this with
			// reportBindError and skip the bind.
			if (position < items.size()) {
				return items.get(position);
			}
			return null;
		}
	}

	@Override
	public int getItemCount() {
		synchronized (this) {
			return items.size();
		}
	}

	public final boolean hasTerms(SearchItem2 item) {
		// Terms exist when the adapter has a non-empty query or the item carries its own highlight
		// terms.
		return !TextUtils.isEmpty(query) || (item.getHighlightTerms() != null && !item.getHighlightTerms().isEmpty());
	}

	public final String[] getTerms(SearchItem2 item) {
		String[] terms;
		// The item's own terms win over the query. The query is split on single spaces, so doubled
		// spaces give empty terms, which the bind loops skip.
		if (item.getHighlightTerms() != null && !item.getHighlightTerms().isEmpty()) {
			terms = item.getHighlightTerms().toArray(new String[item.getHighlightTerms().size()]);
		} else {
			terms = query.split(" ");
		}

		return terms;
	}

	/**
	 * Report a throwable with {@link Analytics}
	 */
	public void reportBindError(int position, String string) {
		// Records the position, the list size and the binder's class name as custom keys, then
		// records a throwable so the bind mismatch reaches the analytics reporter.
		Analytics.getInstance().reporter.setCustomKey("position", Integer.toString(position));
		Analytics.getInstance().reporter.setCustomKey("size", Integer.toString(items.size()));
		Analytics.getInstance().reporter.setCustomKey("binderType", string);
		Analytics.getInstance().reporter.setCustomKey("issue_ref", "https://fabric.io/example-company/android/apps/com.example.app/issues/590fb12abe077a4dcc6d4a94");
		Analytics.getInstance().recordException(new Throwable("Global_Search"));
	}

	@Override
	public WineViewHolder onCreateViewHolder(ViewGroup parent) {
		return new WineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_collapsed_item, parent, false));
	}

	/**
	 * Wrapper for highlight with tags
	 *
	 * @param string  source
	 * @param snippet snippet to highlight
	 * @return string with highlighted string
	 */
	public final String highlight(String string, String snippet) {
		// -2 marks the first pass so the search starts at 0. -1 means no further match and ends
		// the loop.
		int searchIndex = -2;
		while (searchIndex != -1) {
			// Matching runs on lowercased copies while the tags wrap the original letters.
			// Example: "ch" in "Chablis" gives "<semibold>Ch</semibold>ablis".
			String newS = string.toLowerCase();
			String newSnippet = snippet.trim().toLowerCase();
			searchIndex = newS.indexOf(newSnippet, searchIndex == -2 ? 0 : searchIndex);

			if (searchIndex != -1) {
				// A match counts as inside a tag when a '>' follows it before any '<'. The last
				// '<' before that '>' is then found. If SpannableTextView.isTag accepts the text
				// between them, ignoring a leading '/', the search resumes at the '>'.
				int tagIndex = string.indexOf("<", searchIndex);
				int nextTagClose = string.indexOf(">", searchIndex);
				//skip matches which are inside a tag
				if (nextTagClose != -1 && (nextTagClose <= tagIndex || tagIndex == -1)) {

					int prevTagOpen = -1;
					while (true) {
						int newPrevIndex = string.indexOf("<", prevTagOpen + 1);
						if (newPrevIndex != -1 && newPrevIndex > prevTagOpen && newPrevIndex < nextTagClose) {
							prevTagOpen = newPrevIndex;
						} else {
							break;
						}
					}

					String tag = null;
					if (prevTagOpen != -1) {
						tag = string.substring(prevTagOpen + (string.charAt(prevTagOpen + 1) == '/' ? 2 : 1), nextTagClose);
					}

					if (SpannableTextView.isTag(tag)) {
						searchIndex = nextTagClose;
						continue;
					}
				}

				// The match is wrapped in place. The slice length comes from the trimmed snippet,
				// matching the trimmed search.
				String prefix = string.substring(0, searchIndex);
				String highlighted = string.substring(searchIndex, searchIndex + snippet.trim().length());
				String nonHighlighted = string.substring(snippet.trim().length() + searchIndex, string.length());
				highlighted = "<semibold>" + highlighted + "</semibold>";

				string = prefix + highlighted + nonHighlighted;
				// The next search starts 21 characters past the match start, which is the length
				// of the two added tags.
				searchIndex += "<semibold></semibold>".length();
			}
		}

		return string;
	}

	public final String getSuffix(SearchItem2 item) {
		// Prepends a space, so suffix "Reserva" becomes " Reserva".
		return new StringBuilder(" ").append(item.getNameSuffix()).toString();
	}
}
