/*
 * Shows a compass heading in whole degrees and turns an image by the opposite angle, using the
 * accelerometer and magnetometer together. onCreateView must run first, since it fetches the views
 * and the sensor manager; onResume registers for both sensors and onPause unregisters. Each event
 * keeps the latest reading of its own sensor. Once both readings have arrived, each event
 * recomputes the heading from them whenever they yield a rotation matrix.
 */
package com.evnonex.utilitytools.fragments;

import android.app.Fragment;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonex.utilitytools.R;

public class CompassFragment extends Fragment implements SensorEventListener {
    private SensorManager sensors;
    private float[] gravity;
    private float[] geomagnetic;
    private ImageView image;
    private TextView heading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compass, container, false);
        image = view.findViewById(R.id.compassImage);
        heading = view.findViewById(R.id.compassHeading);
        sensors = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            sensors.registerListener(this, sensors.getDefaultSensor(type), SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        sensors.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copied because the framework may reuse the event's values array for later events.
            gravity = event.values.clone();
        } else {
            geomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        if (gravity != null && geomagnetic != null
                && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float azimuth = SensorManager.getOrientation(rotation, new float[3])[0];
            // The azimuth is in radians between -pi and pi; adding 360 before the modulo puts
            // negatives in 0 to 359, so -90 becomes 270, and a rounded 360 becomes 0.
            int degrees = (Math.round((float) Math.toDegrees(azimuth)) + 360) % 360;
            heading.setText(degrees + "\u00b0");
            image.setRotation(-degrees);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
