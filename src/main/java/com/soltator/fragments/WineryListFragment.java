/*
 * Lists one winery's wines in an expandable list, filtered by a type code. Each wine is a group,
 * and its children are its rated vintages. The owner creates the fragment with newInstance and
 * supplies wines through setWines, which filters them into wineList, rebuilds the child lists and
 * refreshes the adapter. onCreateView builds the adapter from whatever wineList holds at that
 * moment. A vintage without a year is remembered per wine, so tapping a wine that has no rated
 * vintages opens that vintage directly. Inside WineryDetailsActivity, expanding or tapping a wine
 * queues a checkout-price job for it, once per wine.
 */
package com.soltator.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import crash.CrashReporter;

import app.feed.AnalyticsScreen;
import app.feed.VintageDetailsLauncher;
import app.jobs.CheckoutPriceJob;
import app.wine.list.WineryWinesAdapter;

import com.soltator.activities.WineryDetailsActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.Winery;

import jobqueue.WineIndexRequestBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public class WineryListFragment extends BaseFragment {

	private final static String TAG = WineryListFragment.class.getSimpleName();
	
	private ArrayList<Wine> wineList = new ArrayList<Wine>();
	private ExpandableListView listView;
	public WineryWinesAdapter adapter;
	private TextView emptyView;
	private int wineType;
	private View rootView;
	/**
	 * Index i holds the rated vintages of wineList entry i, so both lists must keep the same
	 * length and order.
	 */
	private ArrayList<List<Vintage>> childs = new ArrayList<List<Vintage>>();
	private Winery winery;
	
	private static String TYPE = "type";
	private static String WINERY_ID = "winery_id";
	/**
	 * Keyed by wine id. A later yearless vintage for the same wine overwrites an earlier one.
	 */
	private ConcurrentHashMap<Long, Vintage> uvVintages = new ConcurrentHashMap<Long, Vintage>();
	
	/*
	 * Get wine type (-1,0,1,2) from arguments
	 */
	private int getWineType(){
		// Gives -1 when there are no arguments or no type. setWines treats -1 like 0, meaning
		// wines that are neither red nor white.
		if (getArguments() != null && getArguments().containsKey(TYPE)){
			return getArguments().getInt(TYPE);
		}
		
		return -1;
	}
	
	private void initView() {
		listView = (ExpandableListView) rootView.findViewById(R.id.listView);
		emptyView = (TextView) rootView.findViewById(R.id.txtNoWine);
		
		// Type -1 matches none of these branches, so the empty view keeps its text from the
		// layout.
		if (wineType == 1){
			emptyView.setText(getResources().getString(R.string.we_dont_know_of_any_red_wines_here));
		}else if (wineType == 2){
			emptyView.setText(getResources().getString(R.string.we_dont_know_of_any_white_wines_here));
		}else if (wineType == 0){
			emptyView.setText(getResources().getString(R.string.we_dont_know_of_other_wines_here));
		}
		
		listView.setEmptyView(emptyView);
		
		setListAdapter();
	}

	/*
	 * Create an instance of the fragment and set the fragments arguments.
	 * 
	 * @param wineType one of the wineTypes (-1,0,1,2)
	 * @param winery the requested winery
	 */
	public static WineryListFragment newInstance(int wineType, Winery winery){
		Bundle bundle = new Bundle();
		bundle.putInt(TYPE, wineType);
		// Only the id is stored; onCreate loads the winery again from the database.
		bundle.putLong(WINERY_ID, winery.getId());
		
		WineryListFragment fragment = new WineryListFragment();
		fragment.setArguments(bundle);
		
		return fragment;
	}

	/**
	 * Request checkout prices and availability only if the wine has never been tracked before
     * Make sure this action takes place only if the activity is WineryDetailsActivity (obv..)
	 * @param wineId id of the wine
	 */
    private void requestWineIndexCheckoutPricesAndAvailability(long wineId) {
	    // Outside WineryDetailsActivity nothing happens, because the tracked ids, the key list and
	    // the job manager all live on that activity.
	    if (getActivity() instanceof WineryDetailsActivity) {
            WineryDetailsActivity activity = (WineryDetailsActivity) getActivity();
            // Checking and then adding to the activity's set gives each wine id at most one job
            // for that activity instance. The job id goes into requestedKeys before the job is
            // added.
            if (!activity.trackedWineryIds.contains(wineId)) {
                activity.trackedWineryIds.add(wineId);
                WineIndexRequestBase checkoutPriceJob = new CheckoutPriceJob(wineId);
                activity.requestedKeys.add(checkoutPriceJob.jobId);
                activity.jobManager.addJob(checkoutPriceJob);
            }
        }
    }
	
	private void setListAdapter(){
		setVintageChilds();
		
		adapter = new WineryWinesAdapter(getActivity(), wineList, childs);
		listView.setAdapter(adapter);
		
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Groups map one to one onto adapter.wines, so groupPosition indexes it directly.
				Object object = adapter.wines.get(groupPosition);
				
				if(object instanceof Wine){
					Wine wine = (Wine) object;

					final long wineId = wine.getId();
					requestWineIndexCheckoutPricesAndAvailability(wineId);

					// A wine with no rated vintages has nothing to expand. If it has a yearless
					// vintage, that vintage opens and returning true consumes the click; otherwise
					// false lets the group expand or collapse as usual.
					if (adapter.vintages.get(groupPosition).size() == 0){
						Vintage tempVintage = uvVintages.get(wineId);
						if (tempVintage != null){
							startVintageActivity(tempVintage);
							return true;
						}
					}
				}
				return false;
			}
		});
		
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Object object = adapter.vintages.get(groupPosition).get(childPosition);
				
				if(object instanceof Vintage){
					Vintage vintage = (Vintage) object;
					startVintageActivity(vintage);
				}
				// Always true, so the click is consumed even when the child is not a Vintage.
				return true;
			}
		});
	}
	
	/*
	 * Set vintage childs; vintages without a year are stored as unrated vintages
	 */
	private void setVintageChilds(){
		// Cleared first, so each call from setListAdapter or setWines rebuilds the list instead of
		// appending to it.
		childs.clear();
		
		// Get vintage childs
		if (wineList != null){
			for (int i = 0; i < wineList.size(); i++){
				Wine wine = wineList.get(i);
				List<Vintage> vintageList = wine.getVintageList();
				ArrayList<Vintage> tempChilds = new ArrayList<Vintage>();
				
				if (vintageList != null){
					for (Vintage vintage : vintageList){
						// Example: vintages with year "2015" and 5 ratings, year "2016" and 0
						// ratings, and an empty year give children [2015] plus one uvVintages
						// entry. The 0-rating vintage ends up in neither.
						if (TextUtils.isEmpty(vintage.getYear())){
							// Unrated vintage
							addUVVintage(wine.getId(), vintage);
						}else if (vintage.getLocal_statistics() != null && vintage.getLocal_statistics().getRatings_count() != null && vintage.getLocal_statistics().getRatings_count() > 0){						
							tempChilds.add(vintage);
						}
					}
					
					// Sorts the wine's own vintage list in place, newest year first by string
					// order, and a null year compares as equal. tempChilds was filled before this
					// sort, so it keeps the list's earlier order.
					Collections.sort(vintageList, new Comparator() {
		                @Override
		                public int compare(Object one, Object two) {
		                	Vintage vintageOne = (Vintage) one;
		                	Vintage vintageTwo = (Vintage) two;
		                	if (vintageOne.getYear() != null && vintageTwo.getYear() != null){
			                	// Descending
			                    return vintageOne.getYear().compareTo(vintageTwo.getYear())*-1;
		                	}else{
		                		return 0;
		                	}
		                }
		            });
				}
				
				// Added even when empty, so childs stays aligned with wineList.
				childs.add(tempChilds);
			}
		}
	}
	
	private void setWineList(Wine wine){
		wineList.add(wine);
	}
	
	private void startVintageActivity(Vintage vintage){
		FragmentActivity act = getActivity();
		VintageDetailsLauncher vintageDetailsLauncher = new VintageDetailsLauncher(act);
		vintageDetailsLauncher.setVintageId(vintage.getId());
		// Marks the winery screen as the source when the vintage details open.
		vintageDetailsLauncher.fromScreen = AnalyticsScreen.WINERY;
		vintageDetailsLauncher.openVintageDetails();
	}
	
	/*
	 * Save vintages on unrated wines 
	 * @param id wine local id
	 * @param vintage single vintage on the unrated wine
	 */
	public void addUVVintage(Long id, Vintage vintage){
		uvVintages.put(id, vintage);
	}
	
	/*
	 * Explicitly clear cache and references
	 */
	public void clearCache(){
		// Setting an empty adapter drops the list view's hold on the wine data. The old adapter is
		// then notified, and any exception from that is logged instead of thrown.
		if (listView != null)
			listView.setAdapter(new WineryWinesAdapter());
		if (adapter != null) {
			try {
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				Log.e(adapter.tag, "Exception: ", e);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once here for initView; setWines reads the arguments again on every call.
		wineType = getWineType();
		
		if (getArguments() != null && getArguments().containsKey(WINERY_ID)){
			winery = DatabaseHelper.getWineryDao2().load(getArguments().getLong(WINERY_ID));
		}
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CrashReporter.getInstance().log(TAG);
		rootView = inflater.inflate(R.layout.winery_list_fragment_layout, container, false);
		initView();
		
		// A winery with one or two wines of this type opens with its first group expanded and that
		// wine's prices requested. setWines applies the same rule when wines arrive after the view
		// exists.
		if (wineList != null && !wineList.isEmpty() && wineList.size() <= 2){
			listView.expandGroup(0, true);
			requestWineIndexCheckoutPricesAndAvailability(wineList.get(0).getId());
		}
		
		return rootView;
	}

	public void setWines(List<Wine> wines){
		// setWines may run before onCreateView. In that case only the lists are filled, and
		// setListAdapter builds the adapter from them later.
		wineList.clear();
		
		if(wines.size() > 0){
			for (int i = 0; i < wines.size(); i++){
				// Example: type 1 keeps only RED wines, type 2 only WHITE wines, and any other
				// type keeps wines that are neither.
				if (getWineType() == 1 || getWineType() == 2){
					if (getWineType() == 1 && wines.get(i).getType_id() == WineType.RED){
						setWineList(wines.get(i));
					}else if (getWineType() == 2 && wines.get(i).getType_id() == WineType.WHITE){
						setWineList(wines.get(i));
					}
				}else if (wines.get(i).getType_id() != WineType.RED && wines.get(i).getType_id() != WineType.WHITE){
					setWineList(wines.get(i));
				}
			}
		}
		
		setVintageChilds();
		
		// Null until onCreateView has run.
		if (adapter != null)
			adapter.notifyDataSetChanged();
		
		// A null listView means the view does not exist yet; onCreateView applies the same
		// expansion rule when it builds the view.
		if (listView != null && !wineList.isEmpty() && wineList.size() <= 2){
			listView.expandGroup(0, true);
			requestWineIndexCheckoutPricesAndAvailability(wineList.get(0).getId());
		}
	}

}
