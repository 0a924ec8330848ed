package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Unity's engine view (com.unity3d.player.UnityPlayer), which is not rebuilt here:
 * a plain FrameLayout that the shell adds its views to. UnitySendMessage prints what the Java side
 * sends to the game's scripts and keeps the last messages for a run to read.
 */
public class UnityPlayer extends FrameLayout {

    /** Messages sent to the game, oldest first, as "object|method|message". */
    public static final java.util.List<String> SENT = new java.util.concurrent.CopyOnWriteArrayList<String>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "|" + method + "|" + message;
        SENT.add(line);
        System.out.println("UnitySendMessage " + line);
    }
}
