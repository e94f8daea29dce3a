/*
 * Shows the settings screen with PIN management, the app version, the support site and a
 * problem-report mail action. onMAMCreate inflates the layout, binds the views and click handlers
 * through initViews, then installs the toolbar. onMAMResume calls updateViews, which refreshes the
 * version and picks the visible PIN rows from the "PIN" shared preferences. Each PIN row opens
 * NewPinActivity with an OPERATION_ON_PIN extra naming the action, so the rows change only when
 * this screen resumes after that one.
 */
package veldalin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.microsoft.intune.mam.client.content.pm.MAMPackageManagement;

import org.accops.veldalin.R;

import app.ui.BaseActivity;

public class ApplicationSettingsActivity extends BaseActivity {
	public TextView changePinView;
	public TextView deletePinView;
	public LinearLayout configurePinLayout;
	public LinearLayout activateLayout;
	public LinearLayout supportLayout;
	public TextView reportProblemView;
	public TextView versionView;
	public TextView supportSiteView;
	public Toolbar toolbar;

	/**
	 * Must run after setContentView, since every lookup reads the inflated activity_settings
	 * layout; onMAMCreate uses the toolbar field right after this returns.
	 */
	public void initViews() {

		configurePinLayout = (LinearLayout) findViewById(R.id.configurePin);
		changePinView = (TextView) findViewById(R.id.change_pin);
		deletePinView = (TextView) findViewById(R.id.delete_pin);
		LinearLayout versionLayout = (LinearLayout) findViewById(R.id.version);
		versionView = (TextView) findViewById(R.id.version_no);
		supportLayout = (LinearLayout) findViewById(R.id.support);
		supportSiteView = (TextView) findViewById(R.id.support_site);
		reportProblemView = (TextView) findViewById(R.id.report_problem);
		activateLayout = (LinearLayout) findViewById(R.id.activate);
		LinearLayout rdpkey = (LinearLayout) findViewById(R.id.rdp_key);
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		// Shown only when no PIN is saved (see updateViews), so it asks NewPinActivity to set up a
		// first PIN.
		configurePinLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// start a new activity for pin
				Intent intent = new Intent(ApplicationSettingsActivity.this,
						NewPinActivity.class);
				intent.putExtra("OPERATION_ON_PIN", "ENABLE_PIN");
				startActivity(intent);
			}

		});

		changePinView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ApplicationSettingsActivity.this,
						NewPinActivity.class);
				intent.putExtra("OPERATION_ON_PIN", "CHANGE_PIN");
				startActivity(intent);
			}
		});

		deletePinView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ApplicationSettingsActivity.this,
						NewPinActivity.class);
				intent.putExtra("OPERATION_ON_PIN", "REMOVE_PIN");
				startActivity(intent);
			}
		});

		supportLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.setData(Uri.parse("http://help.example"));
				startActivity(i);
			}
		});

		reportProblemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the recipient is set, as the String array that EXTRA_EMAIL expects; no
				// subject or body is added.
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { "help@help.example" });
				startActivity(i);
			}
		});
		activateLayout.setEnabled(false);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onMAMCreate(Bundle savedInstanceState) {
		super.onMAMCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		initViews();

		// The toolbar is titled before setSupportActionBar, and the up arrow it enables is treated
		// as a back press in onOptionsItemSelected.
		toolbar.setTitle(R.string.settings);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	}
	@Override
	public void onMAMDestroy() {
		super.onMAMDestroy();
	}

	@Override
	public void onMAMPause() {
		super.onMAMPause();
	
	}
	@Override
	public void onMAMResume() {
		super.onMAMResume();
		// Refreshing here rather than only at creation lets the PIN rows reflect a PIN added or
		// removed in NewPinActivity once the user comes back.
		updateViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	public void updateViews() {
		try {
			// Flag 0 requests no extra package data, since only versionName is read; if the lookup
			// fails, the version row shows a fixed message instead.
			PackageInfo pInfo = MAMPackageManagement.getPackageInfo(getPackageManager(), getPackageName(), 0);
			String version = pInfo.versionName;
			versionView.setText(version);
		} catch (NameNotFoundException e) {
			versionView.setText("Unable to fetch version number.");
		}

		supportSiteView.setText("http://help.example");

		// Configure PIN or Remove PIN
		String pinValue = getSharedPreferences("PIN", Context.MODE_PRIVATE)
				.getString("PIN", "");
		// A missing PIN reads as "" and shows only the configure row, while any saved value hides
		// it and shows change and delete, so exactly one of the two groups is visible.
		if (pinValue.equalsIgnoreCase("")) {
			configurePinLayout.setVisibility(View.VISIBLE);
			changePinView.setVisibility(View.GONE);
			deletePinView.setVisibility(View.GONE);
		} else {
			configurePinLayout.setVisibility(View.GONE);
			changePinView.setVisibility(View.VISIBLE);
			deletePinView.setVisibility(View.VISIBLE);
		}
	}
}
