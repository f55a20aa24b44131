/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). No fitness data is recorded here: reads answer empty.
 */
package com.google.android.gms.fitness.data;

public final class Device {
    private final String manufacturer;
    private final String model;

    public Device(String manufacturer, String model) {
        this.manufacturer = manufacturer;
        this.model = model;
    }

    /** getManufacturer() */
    public String p() {
        return manufacturer;
    }

    /** getModel() */
    public String q() {
        return model;
    }
}
