package com.tuya.smart.android.user.bean;

/**
 * Stand-in for the Tuya SDK's signed-in user bean (not the vendor's code): a copy of the cloud account's profile; sid
 * is the account's id when TuyaSmartUserManager made the copy.
 */
public class User {

    private String nickName;
    private String headPic;
    private final String sid;

    public User(String nickName, String headPic) {
        this(nickName, headPic, null);
    }

    public User(String nickName, String headPic, String sid) {
        this.nickName = nickName;
        this.headPic = headPic;
        this.sid = sid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getSid() {
        return sid;
    }
}
