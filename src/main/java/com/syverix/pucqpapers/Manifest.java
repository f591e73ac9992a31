/*
 * Exposes the app's C2D_MESSAGE custom permission name as a compile-time constant.
 */
package com.syverix.pucqpapers;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.syverix.pucqpapers.permission.C2D_MESSAGE";
    }
}
