package com.syvafen.ballcompass3d.fragments;

import android.os.Bundle;
import android.support.v4.a.j;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syvafen.ballcompass3d.MainActivity;
import com.syvafen.ballcompass3d.R;

/**
 * A Fragment showing a confirmation dialog for resetting a calibration.
 */
public class CalibrateResetFragment extends j {

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
	}
	
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle extra) {
		View fragView = inflater.inflate(R.layout.fragment_calibrate_reset, container, false);

		// Confirming calls only zeroAccelXY, and the done toast follows it.
		fragView.findViewById(R.id.button_calibrate_reset_yes).setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View view) {
		    	((MainActivity) h()).sensorTracker.zeroAccelXY();
		  	    Toast.makeText(h(), a(R.string.calibrate_reset_done), Toast.LENGTH_SHORT).show();
		    	  // These calls are paired on confirm, while the no button makes a single call.
		    	  j().c();
		    	  j().c();
		    	  }
		    });
		
		fragView.findViewById(R.id.button_calibrate_reset_no).setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View view) {
		    	  j().c();
		      }
		    });
		
		return fragView;
	}
}
