/*
 * Shared constants: the application package name and a debug switch.
 */
package com.ixvavan.aggregate.web.util.Online;

public class Contants {

    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.ixvavan.aggregate.web";

    /**
     * debug标志
     */
    public static final boolean DEBUG = true;
}
