/*
 * Immutable record of one permission: its name, whether it was granted, and whether the system
 * suggests showing an explanation before asking again.
 */
package com.zenberix.fragment;

/**
 * The result of one permission request.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
