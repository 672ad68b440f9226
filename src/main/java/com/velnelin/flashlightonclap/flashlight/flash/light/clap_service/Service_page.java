package com.velnelin.flashlightonclap.flashlight.flash.light.clap_service;

/**
 * State shared by the screens and the clap service.
 */
public class Service_page {
    /** 1 while the clap service should run. */
    public static int clap_service_running;
    /** 1 while the shake screen holds the torch. */
    public static int flash_id;
}
