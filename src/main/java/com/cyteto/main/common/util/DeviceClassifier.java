package com.cyteto.main.common.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Simple metric for classifying a device as small, medium or high end
 * from its screen size and density.
 */
public class DeviceClassifier {

  /**
   * Classify the current display properties.
   *
   * @param res The resources to obtain the screen layout and density from.
   * @return The device class.
   */
  public static DeviceClass classifyDevice(Resources res) {
    Configuration cfg = res.getConfiguration();
    DisplayMetrics met = res.getDisplayMetrics();
    DeviceClass deviceClass;
    int dpi = met.densityDpi;
    // Only the size bits of screenLayout are compared.
    int layout = cfg.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

    switch (layout) {
      // Small screens are Small and large screens are High, whatever their density.
      case Configuration.SCREENLAYOUT_SIZE_SMALL:
        deviceClass = DeviceClass.Small;
        break;
      case Configuration.SCREENLAYOUT_SIZE_NORMAL:
        // 480 is the xxhdpi density, so only screens denser than that count as High.
        deviceClass = dpi > 480 ? DeviceClass.High : DeviceClass.Medium;
        break;
      case Configuration.SCREENLAYOUT_SIZE_LARGE:
        deviceClass = DeviceClass.High;
        break;
      // Xlarge and undefined sizes follow the same density rule as normal.
      case Configuration.SCREENLAYOUT_SIZE_XLARGE:
        deviceClass = dpi > 480 ? DeviceClass.High : DeviceClass.Medium;
        break;
      default:
        deviceClass = dpi > 480 ? DeviceClass.High : DeviceClass.Medium;
    }

    return deviceClass;
  }
}
