/*
 * Maps hour index 0–4 to whole minutes, e.g. index 3 gives 180; keys are appended in ascending
 * order.
 */
package com.velvonor.yukan;

import android.util.SparseIntArray;

final class HourMinutes extends SparseIntArray {
    HourMinutes() {
        append(0, 0);
        append(1, 60);
        append(2, 120);
        append(3, 180);
        append(4, 240);
    }
}
