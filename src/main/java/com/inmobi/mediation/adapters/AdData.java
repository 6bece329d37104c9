/*
 * Bundles what an adapter receives for a request: a size parsed from a dimension string, and the
 * network-specific app and slot ids. IMAdMSize compares by width and height only, so sizes can be
 * compared directly or used as map keys.
 */
package com.inmobi.mediation.adapters;

import android.view.WindowManager;

/**
 * What an adapter needs to request one ad: the ad size, and the app id and slot id that the ad
 * network knows the publisher by.
 */
public class AdData {

    /**
     * An ad size in dp. Two sizes are equal when their widths and their heights are.
     */
    public static class IMAdMSize {
        private int width;
        private int height;
        /**
         * Not part of equals or hashCode, so two sizes with different window managers still
         * compare equal.
         */
        private WindowManager windowManager;

        public IMAdMSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * Keeps the window manager of the screen the ad is shown on.
         */
        public void setWindowManager(WindowManager windowManager) {
            this.windowManager = windowManager;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof IMAdMSize)) {
                return false;
            }
            IMAdMSize other = (IMAdMSize) o;
            return width == other.width && height == other.height;
        }

        @Override
        public int hashCode() {
            // Consistent with equals: 320x50 hashes to 320*31+50 = 9970.
            return width * 31 + height;
        }
    }

    private IMAdMSize adSize;
    private String appId;
    private String slotId;

    /**
     * Sets the size from a dimension of the form "WxH", e.g. "320x50"; the x may be upper case.
     */
    public void setDimension(String dimension) {
        // The limit 2 keeps at most two parts: "320x50" gives ["320","50"], while "320x50x10"
        // leaves "50x10", which fails to parse. Without an x the array has one element and
        // dimens[1] throws ArrayIndexOutOfBoundsException.
        String[] dimens = dimension.split("[xX]", 2);
        adSize = new IMAdMSize(Integer.parseInt(dimens[0].trim()), Integer.parseInt(dimens[1].trim()));
    }

    public IMAdMSize getAdSize() {
        return adSize;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }
}
