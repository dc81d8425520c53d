/*
 * Holds the Baidu location-service permission name as a compile-time constant for other code to
 * reference.
 */
package com.gartetor.wenhuatong;

public final class Manifest {
    public static final class permission {
        /**
         *百度地图鉴权
         */
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    }
}
