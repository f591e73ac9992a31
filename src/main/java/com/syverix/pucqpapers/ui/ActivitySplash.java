package com.syverix.pucqpapers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.syverix.pucqpapers.R;

/**
 * Launcher screen, also where BillerActivity returns after a purchase. It shows the app's name for
 * SPLASH_TIME ms, then opens the main screen and finishes.
 */
public class ActivitySplash extends AppCompatActivity {
    public static final int SPLASH_TIME = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(ActivitySplash.this, CategoryActivity.class));
                finish();
            }
        }, SPLASH_TIME);
    }
}
