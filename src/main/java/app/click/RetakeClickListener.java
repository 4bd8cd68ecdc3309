/*
 * Forwards each click to ScanningFragmentForRetake.finishFromButton with the fragment given at
 * construction, ignoring the clicked view.
 */
package app.click;

import android.view.View;

import com.soltator.fragments.ScanningFragmentForRetake;

public class RetakeClickListener implements View.OnClickListener {

	public final ScanningFragmentForRetake fragment;
	
	public RetakeClickListener(ScanningFragmentForRetake fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		ScanningFragmentForRetake.finishFromButton(fragment);
	}
}
