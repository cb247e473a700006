/*
 * Sends the login-click event through the Count singleton to every registered backend.
 */
package sydelix.count.testdemo;

import android.view.View;

import sydelix.count.Count;
import sydelix.count.ID;

public class Test {

    public void onClick(View v) {
        Count.getInstance().onEvent(ID.ID_LOGIN_BTN_CLICK);
    }
}
