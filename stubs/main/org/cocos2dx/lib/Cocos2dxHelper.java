// Stand-in for the cocos2d-x engine's helper (the engine is not rebuilt here): the native side is a
// log line for each command it is sent.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {

    public static void SendCmdToNativa(String cmd) {
        Log.d("Cocos2dxHelper", cmd);
    }
}
