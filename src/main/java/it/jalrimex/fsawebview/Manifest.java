/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package it.jalrimex.fsawebview;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "it.jalrimex.fsawebview.permission.C2D_MESSAGE";
    }
}
