// Stand-in for the Cocos2d-x engine's script bridge: there is no script engine here, so the script
// it is handed is logged under the tag "Cocos2dxJavascriptJavaBridge" in place of being run.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
	public static int evalString(String value) {
		Log.d("Cocos2dxJavascriptJavaBridge", value);
		return 0;
	}
}
