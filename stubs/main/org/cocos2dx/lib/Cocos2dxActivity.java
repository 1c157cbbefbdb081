// Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt here): it starts the game's
// hooks and logs what the game hands to the native side.
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

public class Cocos2dxActivity extends Activity {

    public void StartThisApp() {
        initOther();
    }

    public void initOther() {
    }

    /**
     * Commands from the native side; the game overrides it.
     */
    public void DealCmd(JSONObject json) {
    }

    public void GooglePayRecordReceipt(int timeStamp, String receipt) {
        Log.d("Cocos2dxActivity", "GooglePayRecordReceipt " + timeStamp + " " + receipt);
    }
}
