/*
 * Gson target for the Class_GetGroupUsers answer: the class's id and name plus two member lists,
 * each entry holding a user's id, name and role type as sent.
 */
package com.valmerix.datamodels;

import java.util.List;

public class ClassGroupUsers {

    private int classId;
    private String className;
    /**
     * Gson leaves a list null when its key is absent from the JSON; an empty array such as the
     * tests send gives an empty list instead.
     */
    private List<User> users;
    private List<User> blockedUsers;

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public List<User> getUsers() {
        return users;
    }

    public List<User> getBlockedUsers() {
        return blockedUsers;
    }

    public static class User {

        private int userId;
        private String name;
        private String classUserType;

        public int getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getClassUserType() {
            return classUserType;
        }
    }
}
