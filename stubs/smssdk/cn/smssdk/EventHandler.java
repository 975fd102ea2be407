// Stand-in for the SMS service's event callback (cn.smssdk.EventHandler).
package cn.smssdk;

public class EventHandler {

    /** result is SMSSDK.RESULT_COMPLETE on success; data depends on the event. */
    public void afterEvent(int event, int result, Object data) {
    }
}
