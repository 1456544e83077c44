package com.example.chaoyun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 开屏广告: the ad networks' start-up ad. No ad network loads an ad in this build, so the "no ad"
 * outcome goes straight on to the main screen.
 */
public class SplashAdvertisingActivity extends AppCompatActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, SplashAdvertisingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(MainActivity.getIntent(this));
        finish();
    }
}
