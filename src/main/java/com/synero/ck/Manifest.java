/*
 * Holds a permission name string for C2D messaging as a constant.
 */
package com.synero.ck;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.Company.ProductName.permission.C2D_MESSAGE";
    }
}
