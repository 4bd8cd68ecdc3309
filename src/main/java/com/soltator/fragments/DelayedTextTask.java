/*
 * Fires once typing has paused for 250 ms. On the Timer thread it stamps the current time into the
 * shared timestamps array, loads the edited text into the shared check task and submits that task
 * to the pool.
 */
package com.soltator.fragments;

import android.text.Editable;
import android.widget.EditText;

import holders.ChipInputHolder;

import java.util.TimerTask;

public class DelayedTextTask extends TimerTask
{
  public final ReviewTextWatcher watcher;
  public final Editable editable;
  
  public DelayedTextTask(final ReviewTextWatcher watcher, final Editable editable)
  {
    this.watcher = watcher;
    this.editable = editable;
  }
  
  @Override
  public void run()
  {
    watcher.timestamps[0] = System.currentTimeMillis();
  
    final int cursor = watcher.owner.binding.addReviewContainer.reviewNote.getSelectionStart();
    
    DecimalReviewFragment.TextCheckTask checkTask = watcher.checkTask;
    checkTask.pendingText = editable;
    watcher.executor.submit(checkTask);
  }
}
