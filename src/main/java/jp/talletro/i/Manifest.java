/*
 * Holds the name of the app's C2D_MESSAGE permission.
 */
package jp.talletro.i;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "jp.talletro.i.permission.C2D_MESSAGE";
    }
}
