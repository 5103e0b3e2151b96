/*
 * Holds one permission name in a public field.
 */
package com.quarevik.misdeed.model;

public class PermissionModel {
    //权限名,如 Manifest.permission.READ_PHONE_STATE
    public String permission;
}
