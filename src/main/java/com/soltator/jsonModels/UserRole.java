package com.soltator.jsonModels;

/**
 * One role of the signed-in user, as get_user_roles sends it: {"id": "BETA"}.
 */
public class UserRole {

    public enum Role {
        ADMIN,
        BETA,
        EMPLOYEE
    }

    public Role id;
}
