package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player: a message for a game object is written to the log.
 */
public class UnityPlayer {

    public static final String TAG = "Unity";

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(TAG, gameObject + "." + methodName + "(" + message + ")");
    }
}
