/*
 * Watches the review note. Each edit cancels the pending debounce timer, and an '@' typed at the
 * end checks the mentions chip in both rows. After each change the encoded text is capped at 512
 * characters, a fresh 250 ms check is scheduled, the mention autocompleter is notified, and the
 * note and counter are updated.
 */
package com.soltator.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.chip.Chip;

import bindings.ReviewActionsBinding;

import java.util.Timer;
import java.util.concurrent.ExecutorService;

public class ReviewTextWatcher implements TextWatcher
{
  public final DecimalReviewFragment owner;
  public final long[] timestamps;
  public final DecimalReviewFragment.TextCheckTask checkTask;
  public final ExecutorService executor;
  
  public ReviewTextWatcher(final DecimalReviewFragment owner, final long[] timestamps, final DecimalReviewFragment.TextCheckTask checkTask, final ExecutorService executor)
  {
    this.owner = owner;
    this.timestamps = timestamps;
    this.checkTask = checkTask;
    this.executor = executor;
  }
  
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  
  }
  
  @Override
  public void onTextChanged(CharSequence s, int start_s, int before, int count)
  {
    if (null != owner.timer)
    {
      // Cancelling discards the earlier delayed check, so only the last edit in a burst of typing
      // is analysed.
      owner.timer.cancel();
    }
    
    try
    {
      // Check if the last typed char was @ and trigger the state toggle of the chip.
      if (null != s && s.length() > 0 && s.charAt(s.length() - 1) == '@')
      {
        owner.binding.reviewActions.decimalReviewButtons.mentionsChip.setChecked(true);
        owner.binding.stickyDecimalReviewButtons.mentionsChip.setChecked(true);
      }
    } catch (Exception e)
    {
    
    }
  }
  
  @Override
  public void afterTextChanged(Editable s)
  {
    String encoded = owner.getReviewText();
    // Check if the encoded text is greater than 512 characters.
    if (encoded.length() > 512)
    {
      // For example, 515 encoded characters are cut to 512; the text is then read again because
      // truncation rewrites the field.
      owner.truncateText(512);
      encoded = owner.getReviewText();
    }
    
    // Start a new timer; the old one was cancelled in onTextChanged.
    owner.timer = new Timer();
    owner.timer.schedule(new DelayedTextTask(this, s), 250);
    
    owner.mentionHelper.onTextChanged(owner.getActivity());
    
    // postValue can be called from any thread; the value stored is the encoded form, mentions
    // included.
    owner.reviewViewModel.note.postValue(encoded);
    owner.onCleared();
  }
}
