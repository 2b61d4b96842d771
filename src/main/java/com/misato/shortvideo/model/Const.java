/*
 * Process-wide mutable statics: a string flag starting as "on" and the shared cross-platform list.
 */
package com.misato.shortvideo.model;

import java.util.ArrayList;
import java.util.List;

public class Const {
    public static String yes_no="on";
    public static List<CrossPlatformDatum> crossPlatformData = new ArrayList<>();
}
