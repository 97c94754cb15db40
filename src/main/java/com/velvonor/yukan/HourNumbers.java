/*
 * Hour labels "0" to "4" at the positions of the same numbers.
 */
package com.velvonor.yukan;

import java.util.ArrayList;

final class HourNumbers extends ArrayList<String> {
    HourNumbers() {
        add(0, "0");
        add(1, "1");
        add(2, "2");
        add(3, "3");
        add(4, "4");
    }
}
