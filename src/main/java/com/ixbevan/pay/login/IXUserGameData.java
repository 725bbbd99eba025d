/*
 * Mutable holder for the role data the game reports, with every value kept as a string. Each field
 * stays null until its setter runs, and no setter checks or converts its value. Numbers such as
 * levels therefore arrive as text, and readers must allow for null.
 */
package com.ixbevan.pay.login;

public class IXUserGameData {

    private String userRoleId;

    private String userRoleName;

    /**
     * Holds text, not a number; PayTest finds it set to 钻石 after role data is reported.
     */
    private String userBalance;

    private String userRoleLevel;

    private String userVipLevel;

    /**
     * PayTest reads back "3" here after passing "3" as the fifth argument to sdkUserData.
     */
    private String userZoneId;

    private String userZoneName;

    private String userPartyName;

    public String getUserRoleId() {
        return userRoleId;
    }

    public void setUserRoleId(String userRoleId) {
        this.userRoleId = userRoleId;
    }

    public String getUserRoleName() {
        return userRoleName;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getUserRoleLevel() {
        return userRoleLevel;
    }

    public void setUserRoleLevel(String userRoleLevel) {
        this.userRoleLevel = userRoleLevel;
    }

    public String getUserVipLevel() {
        return userVipLevel;
    }

    public void setUserVipLevel(String userVipLevel) {
        this.userVipLevel = userVipLevel;
    }

    public String getUserZoneId() {
        return userZoneId;
    }

    public void setUserZoneId(String userZoneId) {
        this.userZoneId = userZoneId;
    }

    public String getUserZoneName() {
        return userZoneName;
    }

    public void setUserZoneName(String userZoneName) {
        this.userZoneName = userZoneName;
    }

    public String getUserPartyName() {
        return userPartyName;
    }

    public void setUserPartyName(String userPartyName) {
        this.userPartyName = userPartyName;
    }

}
