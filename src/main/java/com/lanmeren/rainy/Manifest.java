package com.lanmeren.rainy;

/**
 * Holds the app's custom permission name as a constant.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Internal permission protecting access to the new C2DM 
         * messages
         */
        public static final String C2D_MESSAGE = "com.lanmeren.rainy.permission.C2D_MESSAGE";
    }
}
