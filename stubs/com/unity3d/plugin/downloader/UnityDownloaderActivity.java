package com.unity3d.plugin.downloader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for Unity's OBB downloader activity. The download of the expansion file from the store
 * can't be had here, so it only shows that the expansion file is missing.
 */
public class UnityDownloaderActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Expansion file missing: no store download here.");
        setContentView(text);
    }
}
