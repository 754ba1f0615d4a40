// Stand-in for the Unity engine's UnityPlayer: where Unity would call the C# method,
// it prints what Unity gets and keeps it for the example and the tests.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /**
     * Absent from Unity's class; static, so entries stay until a test clears them.
     */
    public static final List<String[]> sentMessages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("Unity " + gameObject + "." + methodName + ": " + message);
        sentMessages.add(new String[]{gameObject, methodName, message});
    }
}
