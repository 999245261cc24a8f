/*
 * Inflates the about screen and gives each button a listener that starts an external view or share
 * intent. The Facebook and Twitter buttons first try an app-specific URI scheme and open a web
 * address only when starting that intent throws. The other buttons read their addresses from
 * string resources, and most of their handlers ignore exceptions, so a tap with no matching app
 * does nothing visible.
 */
package com.syvafen.ballcompass3d.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syvafen.ballcompass3d.R;

/**
 * A Fragment that displays detailed information about this application.
 */
public class AboutFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle extra) {
		View fragView = inflater.inflate(R.layout.fragment_about, container, false);

		// Set click listeners on the buttons
		fragView.findViewById(R.id.facebookbutton).setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View view) {
		    	  try {
					// startActivity throws when no installed app handles this scheme, and only
					// then does the catch open the web page instead.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1000000000000000")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
		    	  } catch (Exception e) {
		  			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/ExampleDeveloper")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
		  		}
		      }
		    });

		fragView.findViewById(R.id.plusbutton).setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View view) {
		  			// Unlike the other handlers this call has no try, so an exception from
		  			// startActivity is not caught here.
		  			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/+ExampleDeveloper")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
		      }
		    });

		fragView.findViewById(R.id.twitterbutton).setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View view) {
		    	  try {
		    		  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=ExampleDeveloper")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
		    	  } catch (Exception e) {
		    		  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.twitter.com/ExampleDeveloper")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
		    	  }
		      }
		    });
		
		fragView.findViewById(R.id.homepagebutton).setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View view) {
		    	  try {
		    		  // Uses the homepage address without the extra flags the other buttons add.
		    		  // Any exception is ignored.
		    		  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.visit_homepage_url))));
		    	  } catch (Exception e) {
		    	  }
		      }
		    });

		fragView.findViewById(R.id.buttonGetPro).setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View view) {
		    	  try {
		    		  // Opens the address from get_pro_url first. If that throws, it tries the
		    		  // homepage, and a second failure is ignored.
		    		  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.get_pro_url)));
		    		  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		    		  startActivity(intent);
		    	  } catch (Exception e) {
		    		  // If the link cannot be opened, fall back to the homepage
		    		  try {
		    			  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.visit_homepage_url)));
		    			  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		    			  startActivity(intent);
		    		  } catch (Exception e2) {
		    		  }
		    	  }
		      }
		    });

		fragView.findViewById(R.id.buttonMore).setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View view) {
		    	  try {
		    		  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_apps_url))).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
		    	  } catch (Exception e) {
		    		  // If the link cannot be opened, fall back to the homepage
		    		  try {
		    			  // This fallback intent carries no flags, unlike the first attempt above.
		    			  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.visit_homepage_url))));
		    		  } catch (Exception e2) {
		    		  }
		    	  }
		      }
		    });
		
		fragView.findViewById(R.id.buttonShare).setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View view) {
		    	  try {
		    		  // Sends the share_me_url text as plain text through a system chooser, so the
		    		  // user picks the target app each time.
		    		  Intent share = new Intent(Intent.ACTION_SEND);
		    		  share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		    		  share.setType("text/plain");
		    		  share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_me_url));
		 		    startActivity(Intent.createChooser(share, "Share"));
		    	  } catch (Exception e) {
		    	  }
		      }
		    });
		
		fragView.findViewById(R.id.buttonRate).setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View view) {
	        	  // The toast is shown before the rating link is opened, so it appears even when
	        	  // opening the link fails.
	        	  Toast.makeText(getActivity(), R.string.thank_you, Toast.LENGTH_LONG).show();
		    	  try {
		    		  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_me_url))).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
		    	  } catch (Exception e) {
		    	  }
		      }
		    });
		
		return fragView;
	}
}
