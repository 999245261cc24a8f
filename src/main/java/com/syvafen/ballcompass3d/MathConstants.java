package com.syvafen.ballcompass3d;

/**
 * Called once by CompassSensor before the fusion starts; nothing is read from it.
 */
public class MathConstants {
    public static void init() {
    }
}
