package com.bridavex.app.activity;

import android.app.Activity;

// Intent target only; nothing of it is called.
public class RandomAddActivity extends Activity {
}
