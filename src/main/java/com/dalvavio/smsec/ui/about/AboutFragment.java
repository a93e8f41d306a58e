package com.dalvavio.smsec.ui.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;

public class AboutFragment extends Fragment implements AboutPage {

	@Override
	public android.view.View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment returns the view and the container attaches
		// it.
		View view = inflater.inflate(R.layout.about, container, false);
		try {

			PackageManager pm = getActivity().getApplicationContext()
					.getPackageManager();
			String packageName = getActivity().getApplicationContext()
					.getPackageName();
			// This is the only call here that throws NameNotFoundException, so if it fails every
			// later step in the block is skipped.
			PackageInfo pinfo = pm.getPackageInfo(packageName,
					PackageManager.GET_META_DATA);

			((TextView) view.findViewById(R.id.about_version_name)).setText(
					pinfo.versionName + " (" +
							DataStore.a(getActivity().getApplicationContext())
									.f() + ")");

			String copyrightText = getString(R.string.copyright_text, getString(R.string.build_value_current_year));

			((TextView) view.findViewById(R.id.copyright_text)).setText(copyrightText);

			((TextView) view.findViewById(R.id.DalvavioWebSite))
					.setMovementMethod(LinkMovementMethod.getInstance());

			((TextView) view.findViewById(R.id.DalvavioGroupPrivacyPolicy))
					.setMovementMethod(LinkMovementMethod.getInstance());

			((TextView) view.findViewById(R.id.DalvavioGroupEULA))
					.setMovementMethod(LinkMovementMethod.getInstance());

			((TextView) view.findViewById(R.id.DalvavioFreetalk))
					.setMovementMethod(LinkMovementMethod.getInstance());

			view.findViewById(R.id.whatsNewButton).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Each click creates a new dialog instance, which is shown under a
							// fixed tag.
							WhatsNewDialog wnd = new WhatsNewDialog();
							wnd.show(getFragmentManager(), "whats_new_dialog_tag");
						}
					});

			view.findViewById(R.id.promoteButton).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Builds a plain-text share whose subject is the app name and whose
							// body is the promote text followed by the Play Store URL for this
							// package name.
							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("text/plain");
							shareIntent.putExtra(Intent.EXTRA_SUBJECT,
									getString(R.string.smsec_app_name));
							shareIntent
									.putExtra(
											Intent.EXTRA_TEXT,
											getString(R.string.promote_app_text)
													+ "https://play.google.com/store/apps/details?id="
													+ packageName);
							startActivity(Intent.createChooser(shareIntent,
									getString(R.string.promote_app_title)));
						}
					});

			view.findViewById(R.id.feedbackButton).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The feedback URL comes from a string resource and is opened with
							// ACTION_VIEW.
							Intent i = new Intent(Intent.ACTION_VIEW,
									Uri.parse(getResources().getString(R.string.linkToFeedbackInfo)));
							startActivity(i);
						}

					});
		} catch (PackageManager.NameNotFoundException e) {
			// Logs the failure and falls through, returning the view with no text or listeners
			// set.
			SMSecLog.c("Error getting AppData", e);
		}
		return view;
	}

	@Override
	public int getHeaderTitleRes() {
		return R.string.about_activity_header;
	}

	@Override
	public Fragment getFragment() {
		return this;
	}
}
