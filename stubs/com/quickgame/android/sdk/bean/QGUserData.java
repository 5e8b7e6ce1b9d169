// Stand-in for the QuickGame SDK's signed-in user (the sign-in service is not rebuilt).
package com.quickgame.android.sdk.bean;

public class QGUserData {
    private final String uid;
    private final String userName;
    private final String token;
    private final String openType;

    public QGUserData(String uid, String userName, String token, String openType) {
        this.uid = uid;
        this.userName = userName;
        this.token = token;
        this.openType = openType;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getOpenType() {
        return openType;
    }
}
