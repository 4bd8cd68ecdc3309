/*
 * Shows one row with a vintage's drinking window as "start - end", or a prompt to add one, and
 * opens a year-range dialog when the row is tapped. Binding takes the window from the vintage's
 * first user vintage, then from the vintage itself, then from the user vintage passed to the
 * constructor, and stores the chosen years in startYear and endYear. The click listener set up
 * with the holder reads those same fields, so the dialog starts with whatever the latest bind left
 * there.
 */
package app.solbenor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import analytics.Analytics;
import com.soltator.dialogfragments.DrinkingWindowDialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.DrinkingWindow;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;

import androidx.core.content.ContextCompat;

import sections.SectionHost;

import java.util.Calendar;
import java.util.List;

import soltator.web.app.R;

public class DrinkingWindowSection extends ToggleCountAdapter {

    public final Vintage vintage;
    public final FragmentActivity activity;
    public UserVintage userVintage;
    /**
     * Shared by binding and the click listener. After any bind both are non-null, because missing
     * years are filled with the current year and the year after it.
     */
    public Integer startYear = null;
    public Integer endYear = null;

    public DrinkingWindowSection(@NonNull SectionHost sectionHost, AppCompatActivity activity, UserVintage userVintage, Vintage vintage) {
        super(sectionHost);
        this.activity = activity;
        this.userVintage = userVintage;
        this.vintage = vintage;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        DrinkingWindowViewHolder drinkingWindowViewHolder = new DrinkingWindowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.drinking_window_layout, parent, false));
        drinkingWindowViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same dialog as the log's drinking window row: one at a time, back dismisses it.
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                // Removing any dialog still under the same tag, in the same transaction, keeps at
                // most one of these dialogs on screen.
                Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("DrinkingWindowDialogFragment");
                if (previous != null) {
                    transaction.remove(previous);
                }
                transaction.addToBackStack(null);
                // A zero is passed for a year only if the row is tapped before its first bind;
                // after a bind both fields already hold years.
                DrinkingWindowDialogFragment.newInstance(startYear != null ? startYear : 0, endYear != null ? endYear : 0).show(transaction, "DrinkingWindowDialogFragment");
                Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.WINE_BUTTON_ADD_DRINKING_WINDOW);
            }
        });
        return drinkingWindowViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        DrinkingWindowViewHolder viewHolder = (DrinkingWindowViewHolder) holder;
        DrinkingWindow drinkingWindow = null;

        // A non-empty user vintage list on the vintage takes priority over the vintage's own
        // window, and only its first entry is read.
        if (vintage != null) {
            List<UserVintage> uvList = vintage.getUserVintageList();
            if (uvList != null && !uvList.isEmpty()) {
                drinkingWindow = uvList.get(0).getDrinkingWindow();
            } else
                drinkingWindow = vintage.getDrinkingWindow();
        }


        // The user vintage given to the constructor is only a fallback, used when the vintage is
        // null or yields no window.
        if (drinkingWindow == null && userVintage != null) {
            drinkingWindow = userVintage.getDrinkingWindow();
        }
        if (drinkingWindow != null) {
            startYear = drinkingWindow.getStart_year();
            endYear = drinkingWindow.getEnd_year();
            // Grey text when a window exists; the bold ruby colour and the add prompt when there
            // is none.
            viewHolder.drinkingWindowText.setTextColor(ContextCompat.getColor(activity, R.color.smoke));
            viewHolder.drinkingWindowText.setText(startYear + " - " + endYear);
        } else {
            viewHolder.drinkingWindowText.setTextColor(ContextCompat.getColor(activity, R.color.ruby_bold));
            viewHolder.drinkingWindowText.setText(activity.getString(R.string.add_drinking_window));
        }

        // Defaults for the dialog: with current year Y, an unset start becomes Y and an unset end
        // becomes Y+1, so an empty row opens the dialog on the range Y to Y+1.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        startYear = (startYear == null) ? year : startYear;
        endYear = (endYear == null) ? year + 1 : endYear;
    }

    public static class DrinkingWindowViewHolder extends RecyclerView.ViewHolder {
        public final TextView drinkingWindowText;

        public DrinkingWindowViewHolder(@NonNull View itemView) {
            super(itemView);
            drinkingWindowText = itemView.findViewById(R.id.dringkingWindowText);
        }
    }
}
