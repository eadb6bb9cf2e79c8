/*
 * Declares a single permission name string as a constant inside a nested holder class.
 */
package com.belririx.app.ui;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.belririx.app.ui.permission.JPUSH_MESSAGE";
    }
}
