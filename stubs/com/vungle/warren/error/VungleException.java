// Stand-in for Vungle's VungleException: the "no fill" error handed to failure callbacks.
package com.vungle.warren.error;

public class VungleException extends Exception {
    public VungleException() {
        super("no fill");
    }
}
