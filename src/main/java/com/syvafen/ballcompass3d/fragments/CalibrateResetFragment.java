/*
 * Asks the user to confirm a reset. Yes calls zeroAccelXY on the host activity's sensorTracker,
 * shows a toast and pops two back-stack entries. No pops one entry.
 */
package com.syvafen.ballcompass3d.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syvafen.ballcompass3d.MainActivity;
import com.syvafen.ballcompass3d.R;

/**
 * A Fragment showing a confirmation dialog for resetting a calibration.
 */
public class CalibrateResetFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle extra) {
		View fragView = inflater.inflate(R.layout.fragment_calibrate_reset, container, false);

		// The host must be MainActivity; any other activity makes the cast throw
		// ClassCastException.
		fragView.findViewById(R.id.button_calibrate_reset_yes).setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View view) {
		    	((MainActivity) getActivity()).sensorTracker.zeroAccelXY();
		  	    Toast.makeText(getActivity(), getString(R.string.calibrate_reset_done), Toast.LENGTH_SHORT).show();
		    	  // The two pops undo the last two back-stack transactions, which leaves both this
		    	  // confirmation and the screen before it. No undoes only one.
		    	  getFragmentManager().popBackStack();
		    	  getFragmentManager().popBackStack();
		    	  }
		    });
		
		fragView.findViewById(R.id.button_calibrate_reset_no).setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View view) {
		    	  getFragmentManager().popBackStack();
		      }
		    });
		
		return fragView;
	}
}
