package com.fenvolin.lib.wdpermission;

/**
 * Part of the replacement of the host framework's wdpermission library (an outside library that
 * can't be had): one permission of an answer.
 */
public class Permission {
    public final String name;

    public Permission(String name) {
        this.name = name;
    }
}
