/*
 * Holds a friend's add time, avatar, name, real name and member reference id as plain getter and
 * setter pairs, plus an isSelect value kept apart from that data.
 */
package com.pellavia.istore.mode;

public class FriendInfo {
    /**
     * Explicitly starts at 0, so a new entry reports 0 until setIsSelect changes it; no method
     * here changes it on its own.
     */
    private int isSelect = 0;

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    private String Addtime;
    private String Avatar;
    private String FriendName;
    private String FriendRealName;
    private int MemberRef_Id;

    public String getAddtime() {
        return Addtime;
    }

    public void setAddtime(String addtime) {
        Addtime = addtime;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getFriendName() {
        return FriendName;
    }

    public void setFriendName(String friendName) {
        FriendName = friendName;
    }

    public String getFriendRealName() {
        return FriendRealName;
    }

    public void setFriendRealName(String friendRealName) {
        FriendRealName = friendRealName;
    }

    public int getMemberRef_Id() {
        return MemberRef_Id;
    }

    public void setMemberRef_Id(int memberRef_Id) {
        MemberRef_Id = memberRef_Id;
    }
}
