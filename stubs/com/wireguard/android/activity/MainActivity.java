/* Stand-in for the tunnel app module's screens (not published): only what this app opens. */
package com.wireguard.android.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.wireguard.android.fragment.TunnelListFragment;

import org.accops.veldalin.R;

/** Holds the tunnel list, and the editor it opens, below a toolbar that carries the editor's Save. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        layout.addView(toolbar);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        layout.addView(container);
        setContentView(layout);
        setSupportActionBar(toolbar);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), new TunnelListFragment()).commit();
        }
    }
}
