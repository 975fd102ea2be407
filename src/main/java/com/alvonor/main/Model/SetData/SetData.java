/*
 * Stores one Realm row of notification preferences and turns it into a push-service registration.
 * currentSetData creates the row with all six flags true the first time it finds none. Each static
 * setX method opens a Realm, changes one flag inside a transaction and closes it. putMessage reads
 * the flags into a tag set and registers it with an alias built from the user's name, and
 * setJpushMessageNull clears both. The per-flag setters expect currentSetData to have run first,
 * so that the row exists.
 */
package com.alvonor.main.Model.SetData;

import cn.jpush.android.api.JPushInterface;

import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Utils.StringMd5Utils;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.HashSet;
import java.util.Set;

public class SetData extends RealmObject {

    /**
     * These false initializers are not what a stored row ends up with, because currentSetData
     * explicitly sets every flag to true on the row it creates.
     */
    private boolean isGetNewMessage = false;
    private boolean isGetPrivateMessage = false;
    private boolean isGetResponseMessage = false;
    private boolean isGetTouchmeMessage = false;
    private boolean isGetProductsMessage = false;
    private boolean isGetLikeMessage = false;

    public boolean isGetLikeMessage() {
        return isGetLikeMessage;
    }

    public void setGetLikeMessage(boolean isGetLikeMessage) {
        this.isGetLikeMessage = isGetLikeMessage;
    }

    public boolean isGetNewMessage() {
        return isGetNewMessage;
    }

    public void setGetNewMessage(boolean isGetNewMessage) {
        this.isGetNewMessage = isGetNewMessage;
    }

    public boolean isGetPrivateMessage() {
        return isGetPrivateMessage;
    }

    public void setGetPrivateMessage(boolean isGetPrivateMessage) {
        this.isGetPrivateMessage = isGetPrivateMessage;
    }

    public boolean isGetResponseMessage() {
        return isGetResponseMessage;
    }

    public void setGetResponseMessage(boolean isGetResponseMessage) {
        this.isGetResponseMessage = isGetResponseMessage;
    }

    public boolean isGetTouchmeMessage() {
        return isGetTouchmeMessage;
    }

    public void setGetTouchmeMessage(boolean isGetTouchmeMessage) {
        this.isGetTouchmeMessage = isGetTouchmeMessage;
    }

    public boolean isGetProductsMessage() {
        return isGetProductsMessage;
    }

    public void setGetProductsMessage(boolean isGetProductsMessage) {
        this.isGetProductsMessage = isGetProductsMessage;
    }

    /**
     * Counts SetData rows and closes the Realm before returning, so the answer is only a snapshot.
     * Any count above zero means present, including more than one row.
     */
    public static Boolean haveMessage() {
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        long count = realm.where(SetData.class).count();
        realm.close();
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates the settings row on first use. When none exists, a transaction creates one with all
     * six flags true; createObject and setters on a managed object must run inside a transaction.
     * The result is a live object from a new Realm instance that is left open, because closing it
     * would make the returned object unreadable. With several rows, findFirst returns whichever
     * comes first.
     */
    public static SetData currentSetData() {
        if (!haveMessage()) {
            Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
            realm.beginTransaction();
            SetData setData = realm.createObject(SetData.class);
            setData.setGetNewMessage(true);
            setData.setGetPrivateMessage(true);
            setData.setGetProductsMessage(true);
            setData.setGetResponseMessage(true);
            setData.setGetTouchmeMessage(true);
            setData.setGetLikeMessage(true);
            realm.commitTransaction();
            realm.close();
        }
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        return realm.where(SetData.class).findFirst();
    }

    /**
     * Builds push tags from the flags. The new-message flag gates all of them, and then reply, at,
     * jptj and like are each added when their flag is on. Example: new-message and like on, the
     * rest off, gives {"like"}. New-message off gives an empty set whatever the other flags hold.
     */
    public static void putMessage(){
        Set<String> set = new HashSet<String>();
        if(currentSetData().isGetNewMessage()) {
            if (currentSetData().isGetResponseMessage()) {
                set.add("reply");
            }
            if (currentSetData().isGetTouchmeMessage()) {
                set.add("at");
            }
            if (currentSetData().isGetProductsMessage()) {
                set.add("jptj");
            }
            if (currentSetData().isGetLikeMessage()) {
                set.add("like");
            }
        }
        // The alias is the lowercase MD5 of the current user's name, so a stored User must exist
        // before this call. The tags are registered even when the set is empty.
        JPushInterface.setAlias(ApplicationRunTime.getAppContext(), StringMd5Utils.encode32LowercaseMd5(User.currentUser().getName()), null);
        JPushInterface.setTags(ApplicationRunTime.getAppContext(), set, null);
    }

    /**
     * Passes null for both alias and tags to unregister the device. User.logout calls this before
     * it deletes the local user.
     */
    public static void setJpushMessageNull(){
        JPushInterface.setAlias(ApplicationRunTime.getAppContext(), null, null);
        JPushInterface.setTags(ApplicationRunTime.getAppContext(), null, null);
    }

    /**
     * Each setter from here on follows the same steps: open, begin a transaction, take the first
     * row, change one flag, commit, close. They expect the row to exist already; with none,
     * findFirst returns null and the flag call throws, so currentSetData must run first. Changing
     * a flag does not re-register tags; putMessage has to be called again for that.
     */
    public static void setNewmessage(boolean flag) {
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        SetData setData = realm.where(SetData.class).findFirst();
        setData.setGetNewMessage(flag);
        realm.commitTransaction();
        realm.close();
    }

    public static void setPrivate(boolean flag) {
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        SetData setData = realm.where(SetData.class).findFirst();
        setData.setGetPrivateMessage(flag);
        realm.commitTransaction();
        realm.close();
    }

    public static void setResponse(boolean flag) {
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        SetData setData = realm.where(SetData.class).findFirst();
        setData.setGetResponseMessage(flag);
        realm.commitTransaction();
        realm.close();
    }

    public static void setTouchme(boolean flag) {
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        SetData setData = realm.where(SetData.class).findFirst();
        setData.setGetTouchmeMessage(flag);
        realm.commitTransaction();
        realm.close();
    }

    public static void setProduct(boolean flag) {
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        SetData setData = realm.where(SetData.class).findFirst();
        setData.setGetProductsMessage(flag);
        realm.commitTransaction();
        realm.close();
    }

    public static void setLike(boolean flag) {
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        SetData setData = realm.where(SetData.class).findFirst();
        setData.setGetLikeMessage(flag);
        realm.commitTransaction();
        realm.close();
    }
}
