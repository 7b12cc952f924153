/*
 * Empty abstract base for activities, adding nothing to AppCompatActivity.
 */
package com.telmebex.yourmedpass;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
}
