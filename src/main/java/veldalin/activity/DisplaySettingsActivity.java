/*
 * Lets the user choose a color setting, a resolution and a scale percentage, storing each in the
 * "DISPLAY" shared preferences as COLOR_VALUE, RESOLUTION_VALUE and SCALE_VALUE. onMAMCreate must
 * run initViews, then setupSpinners, then setupViews, because the spinners need adapters and
 * listeners before setupViews moves them to the saved positions. Spinner choices and seek bar
 * moves made by the user are written back at once with apply.
 */
package veldalin.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.accops.veldalin.R;

import app.ui.DrawerActivity;

public class DisplaySettingsActivity extends DrawerActivity{
	public SeekBar scaleSeekBar;
	public TextView progressText;
	public Toolbar toolbar;
	public Spinner colorSpinner;
	public Spinner resolutionSpinner;
	public String colorValue;
	public String resolutionValue;
	
	/**
	 * Fills the view fields that the other setup methods use, so it must run right after
	 * setContentView.
	 */
	private void initViews()
	{
		LinearLayout colorLayout = (LinearLayout) findViewById(R.id.colorLayout);
		LinearLayout resolutionLayout = (LinearLayout) findViewById(R.id.resolutionLayout);
		TextView colorText = (TextView) findViewById(R.id.colorstring);
		TextView resolutionText = (TextView) findViewById(R.id.resolutionstring);
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		colorSpinner = (Spinner)findViewById(R.id.colorSpinner);
		resolutionSpinner = (Spinner)findViewById(R.id.resolutionSpinner);
		scaleSeekBar = (SeekBar)findViewById(R.id.scale_factor);
		progressText = (TextView)findViewById(R.id.progress_seekbar);
	}
	
	
	public final void setupSpinners(){
		// The spinner shows colors_array labels but stores the entry at the same index of
		// colors_values_array, so both arrays must keep the same length and order.
		final String[] colorValues = getResources().getStringArray(R.array.colors_values_array);
		colorSpinner.setVisibility(View.VISIBLE);
		ArrayAdapter<String> colorAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.colors_array));
		colorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		colorSpinner.setAdapter(colorAdapter);
		colorSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				colorValue = colorValues[position];

				//Update the values in shared preferences
		        final SharedPreferences prefs = getSharedPreferences("DISPLAY", Context.MODE_PRIVATE);
		        prefs.edit().putString("COLOR_VALUE", colorValue).apply();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// These starting positions are provisional, because setupViews replaces them with the
		// saved or default choice.
		colorSpinner.setSelection(0);


		resolutionSpinner.setVisibility(View.VISIBLE);
		final String[] resolutionStringArray = getResources().getStringArray(R.array.resolutions);
		ArrayAdapter<String> resolutionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, resolutionStringArray);
		resolutionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		resolutionSpinner.setAdapter(resolutionAdapter);
		resolutionSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				resolutionValue = resolutionStringArray[position];			
				//Update the values in shared preferences
		        final SharedPreferences prefs = getSharedPreferences("DISPLAY", Context.MODE_PRIVATE);
		        prefs.edit().putString("RESOLUTION_VALUE", resolutionValue ).apply();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// With nothing selected, the field falls back to the last resolution, the entry
				// the spinner starts on, but nothing is saved.
				resolutionValue = resolutionStringArray[resolutionStringArray.length-1];			
			}
		});
		resolutionSpinner.setSelection(resolutionStringArray.length - 1);
	}


	@Override
	public void onMAMCreate(Bundle savedInstanceState) {
		super.onMAMCreate(savedInstanceState);
		setContentView(R.layout.activity_display);
		initViews();
		setSupportActionBar(toolbar);
		//set spinners
		setupSpinners();
		setupViews();
	}

	public final void setupViews()
	{
		  final SharedPreferences prefs = getSharedPreferences("DISPLAY", Context.MODE_PRIVATE);
		  final SharedPreferences.Editor  editor = prefs.edit();
		  final String[] colorValues = getResources().getStringArray(R.array.color);
		  final String[] colorStringValues = getResources().getStringArray(R.array.colors_values_array);
		  final String[] resolutions = getResources().getStringArray(R.array.resolutions);
		  // Empty strings mark settings never saved; they trigger the defaults below, which are
		  // also written so later reads find a value.
		  String color = prefs.getString("COLOR_VALUE", "");
		  String resolution = prefs.getString("RESOLUTION_VALUE", "");
		  int position = 0;
		  if(color.equalsIgnoreCase(""))
		  {
			  // The default color is index 4 of colors_values_array, so that array needs at least
			  // five entries.
			  position = 4;
			  editor.putString("COLOR_VALUE",colorStringValues[position]).apply();
		  }else
		  {
			  // A saved value that matches no entry, even ignoring case, leaves position at 0, the
			  // first item.
			  for (int i = 0; i < colorStringValues.length; i++) {
				  if(color.equalsIgnoreCase(colorStringValues[i]))
				  {
					  position = i;
					  break;
				  }
			  }
		  }
		
		  colorSpinner.setSelection(position);
		  position = 0;
		  if(resolution.equalsIgnoreCase(""))
		  {
			  // The default resolution is the second-to-last entry; with five resolutions that is
			  // index 3, so the array needs at least two entries.
			  position = resolutions.length - 2;
			  editor.putString("RESOLUTION_VALUE",resolutions[position]).apply();
		  }else
		  {
			  for (int i = 0; i < resolutions.length; i++) {
				  if(resolution.equalsIgnoreCase(resolutions[i]))
				  {
					  position = i;
					  break;
				  }
			  }
		  }
		  
		  resolutionSpinner.setSelection(position);
		  
		  // Scale defaults to 100 when never saved, shown as "100%".
		  int progress = prefs.getInt("SCALE_VALUE", 100);
		  scaleSeekBar.setProgress(progress);
		  progressText.setText(progress+"%");

		  scaleSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			  @Override
			  public void onStopTrackingTouch(SeekBar arg0) {

			  }

			  @Override
			  public void onStartTrackingTouch(SeekBar arg0) {

			  }

			  @Override
			  public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
				  // Only moves made by the user relabel and save; programmatic setProgress calls
				  // are ignored here.
				  if(arg2)
				  {
					  progressText.setText(progress+"%");
					  // The editor is shared across calls, and each apply saves the latest
					  // percentage asynchronously.
					  editor.putInt("SCALE_VALUE", progress).apply();
				  }
			  }
		  });		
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
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int item_Id = item.getItemId();

		if (item_Id == android.R.id.home) {
			// Home opens the navigation drawer rather than going up.
			drawerLayout.openDrawer(3);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
