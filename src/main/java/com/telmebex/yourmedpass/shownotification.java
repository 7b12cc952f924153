/*
 * Builds its screen in code rather than from a layout: a vertical layout holding two text views.
 * The upper one shows the starting intent's msgTitle string and the lower one its completeMSG
 * string.
 */
package com.telmebex.yourmedpass;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a push's title and message, handed over in the msgTitle and completeMSG extras.
 */
public class shownotification extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        // A missing extra gives null here, and TextView shows null as empty text.
        title.setText(getIntent().getStringExtra("msgTitle"));
        TextView message = new TextView(this);
        message.setText(getIntent().getStringExtra("completeMSG"));
        layout.addView(title);
        layout.addView(message);
        setContentView(layout);
    }
}
