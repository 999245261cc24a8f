/*
 * Shows a wait message and a progress bar while the host's sensorTracker runs
 * startAccelCalibrationXY. onResume starts the calibration and a Handler loop that fills the bar.
 * When the bar is full, the loop stops the calibration and pops two back-stack entries. onPause
 * stops the calibration and drops every pending callback, so the loop cannot fire after the
 * fragment leaves the screen.
 */
package com.syvafen.ballcompass3d.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvafen.ballcompass3d.MainActivity;
import com.syvafen.ballcompass3d.R;

/**
 * A Fragment showing an instruction and a progress bar while the
 * calibration runs; it closes itself when the progress is complete.
 */
public class CalibrateRunningFragment extends Fragment {
	TextView instructionText;
	ProgressBar progressBar;
	/**
	 * new Handler() binds to the Looper of the thread that creates the fragment, and the progress
	 * loop runs there.
	 */
	Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle extra) {
		View fragView = inflater.inflate(R.layout.fragment_calibrate_running, container, false);

	    instructionText = fragView.findViewById(R.id.calibrate_running_instruction);
	    instructionText.setText(getString(R.string.wait));
	    progressBar = fragView.findViewById(R.id.progressBar1);

		return fragView;
	}

	@Override
	public void onResume() {
		super.onResume(); 
		((MainActivity) getActivity()).sensorTracker.startAccelCalibrationXY();
		
		// Each onResume posts a fresh Runnable with progress at 0. Values 0 through 100 are shown
		// 50 ms apart, so one run lasts about 5 seconds.
		handler.post(new Runnable() {
			int progress = 0;
	        public void run() {
	        	// The final tick at 101 finishes the run and does not repost, so the bar's last
	        	// shown value is 100.
	        	if (progress > 100) {
	        		((MainActivity) getActivity()).sensorTracker.stopCalibration();
	        		getFragmentManager().popBackStack();
	        		getFragmentManager().popBackStack();
	        	} else {
		          progressBar.setProgress(progress);
		        
		          handler.postDelayed(this, 50);
	        	}
	        	progress++;
	        }
	      });
	}
	
	@Override
	public void onPause() {
		super.onPause();
		((MainActivity) getActivity()).sensorTracker.stopCalibration();
		// A null token removes every pending post on this handler. Without it the loop would keep
		// calling getActivity() after the pause.
		handler.removeCallbacksAndMessages(null);
	}   
}
