package com.soltator.activities;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.fragments.SoltatorLogoGameFragment;
import com.soltator.views.BubblesGameTextureView;

import analytics.Analytics;
import app.shake.ShakeDetector;
import soltator.web.app.R;

/**
 * The easter egg screen, opened by the fifth bubble burst of a band's bubbles (BubblesTextureView,
 * extra "from_bubble_texture_view": the bubbles game) or a long press of the logo
 * (ProjectOrangeLongClickListener, extra "soltator_logo_texture_view": the logo game; no screen
 * shows that logo). While it is in front, shaking the phone plays the easter egg sound (ShakeDetector).
 */
public class ActivityProjectOrange extends AppCompatActivity implements ShakeDetector.Host, BubblesGameTextureView.GameStatusCallback {
    public Analytics analyticsTracker;
    public MediaPlayer easterEggPlayer;
    public SensorManager sensorManager;
    public final ShakeDetector shakeDetector = new ShakeDetector(this);
    private BubblesGameTextureView bubblesGame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsTracker = Analytics.getInstance();
        easterEggPlayer = MediaPlayer.create(this, R.raw.glass_breaking);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        shakeDetector.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (getIntent().getBooleanExtra("from_bubble_texture_view", false)) {
            bubblesGame = new BubblesGameTextureView(this, null);
            bubblesGame.addGameStatusListener(this);
            setContentView(bubblesGame);
        } else if (getIntent().getBooleanExtra("soltator_logo_texture_view", false) && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SoltatorLogoGameFragment()).commit();
        }
    }

    /** The bubbles game is over: a new round starts. */
    @Override
    public void onGameOver(int score) {
        bubblesGame.restartGame();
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
