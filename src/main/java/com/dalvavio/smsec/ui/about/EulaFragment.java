/*
 * Shows the licence text as a page. onCreateView inflates the eula layout on a white background.
 * onStart finds its WebView, hides it and passes it to EulaRequirement.loadEula with a null second
 * argument. As a PageProvider it returns itself as the fragment and the eula header string as its
 * title.
 */
package com.dalvavio.smsec.ui.about;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.resources.apprequirements.EulaRequirement;

public class EulaFragment extends Fragment implements PageProvider {

	public EulaFragment() {
		// required empty constructor
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.eula, container, false);
		root.setBackgroundColor(Color.WHITE);
		return root;
	}

	@Override
	public void onStart() {
		super.onStart();

		// getView() is non-null here because onCreateView returned the root, and this runs on
		// every start.
		WebView wv = (WebView)getView().findViewById(R.id.eula_webview);
		wv.setVisibility(View.GONE);
		EulaRequirement.loadEula(wv, null);
	}
	
	
	/*
	 * PageProvider API
	 */
	
	@Override
	public Fragment getFragment() {
		return this;
	}

	@Override
	public int getTitleResId() {
		return R.string.eula_activity_header;
	}
}
