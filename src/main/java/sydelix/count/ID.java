/*
 * Event id strings that callers pass to Count.onEvent.
 */
package sydelix.count;

public class ID {
    // 点击登录
    public static final String ID_LOGIN_BTN_CLICK = "logon_btn_click";
}
