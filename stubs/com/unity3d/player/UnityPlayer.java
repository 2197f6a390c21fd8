package com.unity3d.player;

import android.app.Activity;

/** Stand-in for the Unity engine, which this project does not rebuild: the activity it runs in. */
public class UnityPlayer {
    public static Activity currentActivity;
}
