/*
 * Minute labels "00", "15", "30" and "45" at indices 0–3.
 */
package com.velvonor.yukan;

import java.util.ArrayList;

final class MinuteLabels extends ArrayList<String> {
    MinuteLabels() {
        add(0, "00");
        add(1, "15");
        add(2, "30");
        add(3, "45");
    }
}
