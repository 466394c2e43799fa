package com.tuya.smart.android.user.bean;

/** Stand-in for the Tuya SDK's signed-in user bean (not the vendor's code): a copy of the cloud account's profile. */
public class User {

    private final String nickName;
    private final String headPic;

    public User(String nickName, String headPic) {
        this.nickName = nickName;
        this.headPic = headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }
}
