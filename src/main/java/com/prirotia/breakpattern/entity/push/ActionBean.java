/*
 * Holds a push action with a Type string, a name and an ExtBean of details; the four constants
 * give the Type values.
 */
package com.prirotia.breakpattern.entity.push;

public class ActionBean {
    public static final String NoAction = "NoAction";
    public static final String GoUrl = "GoUrl";
    public static final String GoWebView = "GoWebView";
    public static final String GoView = "GoView";

    private String Type;
    private ExtBean Ext;
    private String Name;

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public ExtBean getExt() {
        // A missing Ext yields a new empty ExtBean that is not stored, so any changes made to it
        // are lost.
        return Ext == null ? new ExtBean() : Ext;
    }

    public void setExt(ExtBean Ext) {
        this.Ext = Ext;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

}
