/*
 * This gates sensor listener registration from "com.google.android.exoplayer". When accelerometer
 * access is disabled for that package and the requested sensor is an accelerometer, registration
 * is skipped and false is returned. That is the same value SensorManager.registerListener reports
 * on failure. Every other combination registers normally.
 */
package com.safedk.android.internal.partials;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.safedk.android.utils.Logger;

public class ExoPlayerAccelerometerBridge {

    public static boolean sensorManagerRegisterListener(SensorManager manager, SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {
        Logger.d("ExoPlayerAccelerometer|SafeDK: Partial-Accelerometer> Lcom/safedk/android/internal/partials/ExoPlayerAccelerometerBridge;->sensorManagerRegisterListener(Landroid/hardware/SensorManager;Landroid/hardware/SensorEventListener;Landroid/hardware/Sensor;I)Z");

        // Only the accelerometer is filtered; other sensors pass through even when the flag is
        // off.
        if (!AccelerometerBridge.isAccelerometerEnabled("com.google.android.exoplayer")) {
            if (AccelerometerBridge.isSensorAccelerometer(sensor)) {
                return false;
            }
        }

        return manager.registerListener(listener, sensor, samplingPeriodUs);
    }
}
