/*
 * Holds one promotional app entry as four strings: a number used as a match key, a display name,
 * an icon link and a store link. ExitAddsActivity fills one from each JSON element it parses, and
 * its adapter reads the name and links back.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light.exit_adds;

public class Admodel {

    String app_number,app_name,app_icon_link,app_play_store_link;

    public void setApp_number(String app_number) {
        this.app_number = app_number;
    }

    public String getApp_number() {
        return app_number;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_icon_link(String app_icon_link) {
        this.app_icon_link = app_icon_link;
    }

    public String getApp_icon_link() {
        return app_icon_link;
    }

    public void setApp_play_store_link(String app_play_store_link) {
        this.app_play_store_link = app_play_store_link;
    }

    public String getApp_play_store_link() {
        return app_play_store_link;
    }
}
