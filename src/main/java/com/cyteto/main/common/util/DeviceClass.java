package com.cyteto.main.common.util;

/**
 * Rough device class by screen size and density, as computed by DeviceClassifier.
 */
public enum DeviceClass {
    Small,
    Medium,
    High
}
