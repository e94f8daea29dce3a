/*
 * Drawer-based screen whose only work is inflating activity_applications after the drawer base
 * class is created.
 */
package veldalin.activity;

import android.os.Bundle;

import org.accops.veldalin.R;

import app.ui.DrawerActivity;

public class Applications extends DrawerActivity{

	@Override
	public void onMAMCreate(Bundle savedInstanceState) {
		super.onMAMCreate(savedInstanceState);
		setContentView(R.layout.activity_applications);
	}

	
}
