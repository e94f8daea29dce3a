/*
 * Closes this activity and those below it sharing its affinity as soon as it is created.
 */
package veldalin.activity;

import android.os.Bundle;

import app.ui.BaseActivity;

public class CheckActivity  extends BaseActivity{

	@Override
	public void onMAMCreate(Bundle savedInstanceState) {
		super.onMAMCreate(savedInstanceState);
		finishAffinity();
	}

}
