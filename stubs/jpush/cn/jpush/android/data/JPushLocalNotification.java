// Stand-in for the push service's local notification (cn.jpush.android.data): what
// JPushInterface.addLocalNotification shows, and when.
package cn.jpush.android.data;

public class JPushLocalNotification {

    private String content;
    private String title;
    private long notificationId;
    private long broadcastTime;
    private String extras;

    /** The notification style; there is one style here. */
    public void setBuilderId(long builderId) {
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    /** Milliseconds since the epoch at which the notification is shown. */
    public void setBroadcastTime(long broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    /** A JSON object as text, handed back as JPushInterface.EXTRA_EXTRA. */
    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public long getBroadcastTime() {
        return broadcastTime;
    }

    public String getExtras() {
        return extras;
    }
}
