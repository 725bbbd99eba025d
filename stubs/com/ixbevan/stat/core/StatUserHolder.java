/*
 * Stand-in for the IX stat agent's user holder (its service can't be had here): the player that
 * AStatAgent.player made.
 */
package com.ixbevan.stat.core;

public class StatUserHolder {

    public static User currentUser;

    public static class User {

        public final String qid;

        public final String name;

        public String roleName;

        public String roleLevel;

        public String zoneName;

        public String partyName;

        public User(String qid, String name, String roleName, String roleLevel, String zoneName) {
            this.qid = qid;
            this.name = name;
            this.roleName = roleName;
            this.roleLevel = roleLevel;
            this.zoneName = zoneName;
        }

    }

}
