// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the account a platform signed in
// with. The account is local: its user name comes from the system property "sharesdk.user"
// (default "rider") and its gender from "sharesdk.gender" (default "m"); the user id is
// "<platform name>:<user name>" and the token the MD5 of that id. There is no avatar.
package cn.sharesdk.framework;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PlatformDb {

    private final String platformName;
    private String userName;
    private String gender;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    void authorize() {
        userName = System.getProperty("sharesdk.user", "rider");
        gender = System.getProperty("sharesdk.gender", "m");
    }

    boolean isValid() {
        return userName != null;
    }

    void removeAccount() {
        userName = null;
        gender = null;
    }

    public String getUserId() {
        return userName == null ? null : platformName + ":" + userName;
    }

    public String getToken() {
        String id = getUserId();
        if (id == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getUserName() {
        return userName;
    }

    public String getUserGender() {
        return gender;
    }

    public String getUserIcon() {
        return null;
    }
}
