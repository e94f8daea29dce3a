/*
 * Lets the user pick a connection type before a profile is created. Tapping the TSE, VDI or VPN
 * row stores that type under the key SERVER_TYPE, in a private preferences file of the same name,
 * and then starts CreateProfileActivity in create mode. The RDP row instead shows dialog 1, a
 * notice with OK and Cancel buttons. tseHandler, vdiHandler and vpnHandler repeat the row
 * listeners' steps for callers that pass a View, and rdpHandler shows the same dialog.
 */
package veldalin.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;
import com.microsoft.intune.mam.client.widget.MAMTextView;

import org.accops.veldalin.R;

import app.ui.BaseActivity;
import common.CommonUtils;

public class SelectServerActivity extends BaseActivity {
	public SharedPreferences preferences;
	public Toolbar toolbar;
	public RelativeLayout tseLayout;
	public RelativeLayout vdiLayout;
	public RelativeLayout vpnLayout;
	public RelativeLayout rdpLayout;

	public void bindViews() {
		this.toolbar = (Toolbar) findViewById(R.id.toolbar);
		this.tseLayout = (RelativeLayout) findViewById(R.id.tse);
		this.vdiLayout = (RelativeLayout) findViewById(R.id.vdi);
		this.vpnLayout = (RelativeLayout) findViewById(R.id.vpn);
		this.rdpLayout = (RelativeLayout) findViewById(R.id.rdp);

		// apply() updates the in-memory preferences before it returns, so CreateProfileActivity,
		// started next in the same process, can already read the chosen type.
		this.tseLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelectServerActivity.this.preferences = SelectServerActivity.this
						.getSharedPreferences("SERVER_TYPE", 0);
				SharedPreferences.Editor editor = SelectServerActivity.this.preferences.edit();
				editor.putString("SERVER_TYPE", "TSE");
				editor.apply();
				SelectServerActivity.this.openCreateProfile();
			}
		});

		this.vdiLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelectServerActivity.this.preferences = SelectServerActivity.this
						.getSharedPreferences("SERVER_TYPE", 0);
				SharedPreferences.Editor editor = SelectServerActivity.this.preferences.edit();
				editor.putString("SERVER_TYPE", "VDI");
				editor.apply();
				SelectServerActivity.this.openCreateProfile();
			}
		});

		this.vpnLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelectServerActivity.this.preferences = SelectServerActivity.this
						.getSharedPreferences("SERVER_TYPE", 0);
				SharedPreferences.Editor editor = SelectServerActivity.this.preferences.edit();
				editor.putString("SERVER_TYPE", "VPN");
				editor.apply();
				SelectServerActivity.this.openCreateProfile();
			}
		});

		this.rdpLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Activity.showDialog builds the dialog through onCreateDialog only the first time
				// an id is used and reuses it afterwards.
				SelectServerActivity.this.showDialog(1);
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new MAMAlertDialogBuilder(this);
		builder.setCancelable(true);
		builder.setIcon(R.drawable.tse);
		builder.setTitle(getString(R.string.application_name));
		// Only id 1 gets a message and buttons. Any other id yields a dialog with just the icon
		// and title.
		if (id == 1) {
			TextView text = new MAMTextView(this);
			text.setText("You need to download pro version of this app to access direct RDP");
			// 17 is the value of Gravity.CENTER.
			text.setGravity(17);
			builder.setView(text);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// A duration of 1 is Toast.LENGTH_LONG.
					Toast.makeText(SelectServerActivity.this, "Waiting for link from app market", 1).show();
				}
			});
			builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		return builder.create();
	}

	public void rdpHandler(View view) {
		showDialog(1);
	}

	@Override
	public void onMAMCreate(Bundle savedInstanceState) {
		super.onMAMCreate(savedInstanceState);
		setContentView(R.layout.selectserver);
		// bindViews must run after setContentView so its lookups find the rows. It must also run
		// before the toolbar lines below, which use the field it sets.
		bindViews();
		this.toolbar.setTitle(getString(R.string.selectConnectionFirstActivity));
		setSupportActionBar(this.toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onMAMDestroy() {
		super.onMAMDestroy();
		CommonUtils.hideKeyboard(this);
	}

	@Override
	public void onMAMPause() {
		super.onMAMPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up finishes this screen and returns to whichever activity started it.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();
		CommonUtils.hideKeyboard(this);
	}

	public void openCreateProfile() {
		// The new screen receives both the OPERATION_ON_PROFILE=CREATE extra and isCreate=true.
		Bundle args = new Bundle();
		args.putString("OPERATION_ON_PROFILE", "CREATE");
		Intent i = new Intent();
		i.putExtras(args);
		i.setClass(this, CreateProfileActivity.class);
		i.putExtra("isCreate", true);
		startActivity(i);
	}

	/**
	 * Same steps as the TSE row listener in bindViews. vdiHandler and vpnHandler below differ only
	 * in the stored type.
	 */
	public void tseHandler(View view) {
		this.preferences = getSharedPreferences("SERVER_TYPE",
				0);
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putString("SERVER_TYPE", "TSE");
		editor.apply();
		openCreateProfile();
	}

	public void vdiHandler(View view) {
		this.preferences = getSharedPreferences("SERVER_TYPE",
				0);
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putString("SERVER_TYPE", "VDI");
		editor.apply();
		openCreateProfile();
	}

	public void vpnHandler(View view) {
		this.preferences = getSharedPreferences("SERVER_TYPE",
				0);
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putString("SERVER_TYPE", "VPN");
		editor.apply();
		openCreateProfile();
	}
}
