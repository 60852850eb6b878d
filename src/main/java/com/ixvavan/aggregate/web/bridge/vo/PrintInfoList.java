/*
 * Holds two string values whose setters return this, so calls can be chained.
 */
package com.ixvavan.aggregate.web.bridge.vo;

public class PrintInfoList {
    private String commercial;
    private String clint;

    public String getCommercial() {
        return commercial;
    }

    public PrintInfoList setCommercial(String commercial) {
        this.commercial = commercial;
        return this;
    }

    public String getClint() {
        return clint;
    }

    public PrintInfoList setClint(String clint) {
        this.clint = clint;
        return this;
    }
}
