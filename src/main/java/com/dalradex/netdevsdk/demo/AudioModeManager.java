/*
 * Switches call audio between the loudspeaker and the earpiece from proximity sensor readings.
 * register fetches the audio and sensor services from the given context and attaches the proximity
 * listener; each reading picks a route, applies it through setSpeakerPhoneOn, then tells the
 * optional onSpeakerListener. unRegister detaches the listener. setSpeakerPhoneOn can also be
 * called directly, using the AudioManager set in the constructor.
 */
package com.dalradex.netdevsdk.demo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;

public class AudioModeManager {

    private AudioManager mAudioManager;
    private Sensor mSensor;
    private SensorManager mSensorManager;
    /**
     * Optional; checked for null before every notification.
     */
    private onSpeakerListener mOnSpeakerListener;

    public void setOnSpeakerListener(onSpeakerListener mOnSpeakerListener) {
        this.mOnSpeakerListener = mOnSpeakerListener;
    }

    public interface onSpeakerListener {
        void onSpeakChanged(boolean isSpeaker);
    }

    public AudioModeManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Replaces the services fetched in the constructor and sets mSensor, which the listener reads
     * for its maximum range, so readings only arrive after this assignment.
     */
    public void register(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null && mDistanceSensorListener != null) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            mSensorManager.registerListener(mDistanceSensorListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Detaches the listener from all sensors it was registered for.
     */
    public void unRegister() {
        if (mSensorManager != null && mDistanceSensorListener != null)
            mSensorManager.unregisterListener(mDistanceSensorListener);
    }

    /**
     * 设置扬声器
     */
    public void setSpeakerPhoneOn(boolean bSpeaker) {
        // Speaker route: communication mode, then the music stream is set again to its current
        // level.
        if (bSpeaker) {
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0); // 切换音量
        } else {
            mAudioManager.setSpeakerphoneOn(false);
            // Earpiece route: API 21 and later use MODE_IN_COMMUNICATION, older versions
            // MODE_IN_CALL; both raise the voice-call stream to its maximum.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            } else {
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
        }
    }

    private SensorEventListener mDistanceSensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            float distance = event.values[0];
            boolean bSpeaker;
            // Some proximity sensors report only near or far, far being the maximum range; with a
            // maximum range of 5.0, a reading of 5.0 turns the speaker on and 0.0 selects the
            // earpiece.
            if (distance >= mSensor.getMaximumRange()) {
                bSpeaker = true;// 远离屏幕扬声器开启
            } else {
                bSpeaker = false;// 靠近屏幕听筒开启
            }
            setSpeakerPhoneOn(bSpeaker);

            // Notified after the route is applied, on every reading even when the route has not
            // changed.
            if (mOnSpeakerListener != null)
                mOnSpeakerListener.onSpeakChanged(bSpeaker);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
}
