/*
 * Copies each seek bar change into the value field of the given dimension item.
 */
package com.soltator.elbevik.activities;

import android.widget.SeekBar;

public class TasteSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  public final TasteCharacteristicsStructureFeedbackFragment.DimensionItem fragmentState;

  public TasteSeekBarListener(TasteCharacteristicsStructureFeedbackFragment.StructureAdapter adapter, TasteCharacteristicsStructureFeedbackFragment.DimensionItem dimensionItem) {
    this.fragmentState = dimensionItem;
  }

  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Progress is offset and scaled: 0 gives 1.0, 100 gives 2.0 and 300 gives 4.0. Changes made in
    // code also update the value, because fromUser is not checked.
    fragmentState.value = (progress + 100) / 100f;
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override public void onStopTrackingTouch(SeekBar seekBar) {

  }
}
