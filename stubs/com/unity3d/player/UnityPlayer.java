/*
 * Stand-in for the Unity engine's player view, which can't be had here. It renders nothing; it only
 * publishes its activity as currentActivity and keeps whether the game is paused.
 */
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    private boolean paused = true;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
