/* Stand-in for the tunnel app module's screens (not published): only what this app opens. */
package com.wireguard.android.activity;

import android.os.Bundle;
import android.os.Process;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** Shows this process's log lines. */
public class LogViewerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        StringBuilder log = new StringBuilder();
        try {
            java.lang.Process logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "--pid=" + Process.myPid()});
            try (BufferedReader in = new BufferedReader(new InputStreamReader(logcat.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) log.append(line).append('\n');
            }
        } catch (Exception e) {
            log.append(e.getMessage());
        }
        text.setText(log);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
