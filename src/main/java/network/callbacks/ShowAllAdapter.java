/*
 * Supplies a single show all row to a sectioned list. The row is shown or hidden through the
 * visible flag, and a click listener is attached when its view is created.
 */
package network.callbacks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.R;

import sections.SectionAdapter;
import sections.SectionHost;

import java.util.concurrent.atomic.AtomicBoolean;

public class ShowAllAdapter extends SectionAdapter {
   public View.OnClickListener showAllClickListener;
   /**
    * Stored as an AtomicBoolean so any thread can flip visibility; getItemCount reads it, so the
    * list must be notified of a change before it updates.
    */
   public AtomicBoolean visible = new AtomicBoolean(true);

   public ShowAllAdapter(SectionHost host) {
      super(host);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      // The row has no data to bind; its click listener was already set when the row was created.
      ShowAllAdapter.ShowAllViewHolder holder = (ShowAllAdapter.ShowAllViewHolder)viewHolder;
   }

   @Override
   public int getItemCount() {
      byte count;
      if (this.visible.get()) {
         count = 1;
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
      RecyclerView.ViewHolder viewHolder = new ShowAllAdapter.ShowAllViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.binder_show_all, parent, false));
      // The listener is read when each holder is created, so assigning showAllClickListener later
      // does not reach rows already made; a null listener leaves the row not clickable.
      viewHolder.itemView.setOnClickListener(this.showAllClickListener);
      return viewHolder;
   }

   public static class ShowAllViewHolder extends RecyclerView.ViewHolder {
      public ShowAllViewHolder(View view) {
         super(view);
      }
   }
}
