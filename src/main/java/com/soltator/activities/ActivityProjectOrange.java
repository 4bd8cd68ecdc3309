package com.soltator.activities;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import analytics.Analytics;
import app.shake.ShakeDetector;
import soltator.web.app.R;

/**
 * The easter egg screen, opened by the fifth bubble burst of a band's bubbles (BubblesTextureView,
 * extra "from_bubble_texture_view"; ProjectOrangeLongClickListener names it for a logo that no
 * screen shows). While it is in front, shaking the phone plays the easter egg sound (ShakeDetector).
 */
public class ActivityProjectOrange extends AppCompatActivity implements ShakeDetector.Host {
    public Analytics analyticsTracker;
    public MediaPlayer easterEggPlayer;
    public SensorManager sensorManager;
    public final ShakeDetector shakeDetector = new ShakeDetector(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsTracker = Analytics.getInstance();
        easterEggPlayer = MediaPlayer.create(this, R.raw.glass_breaking);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        shakeDetector.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shakeDetector.sensor != null) {
            sensorManager.registerListener(shakeDetector, shakeDetector.sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onPause() {
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }
}
