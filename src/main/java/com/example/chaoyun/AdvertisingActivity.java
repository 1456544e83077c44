package com.example.chaoyun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 启动广告: the configs' start-up links. The main screen shows the start picture with its skip
 * countdown (start_ad_state "1"), so this goes straight on to it.
 */
public class AdvertisingActivity extends AppCompatActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, AdvertisingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(MainActivity.getIntent(this, "1"));
        finish();
    }
}
