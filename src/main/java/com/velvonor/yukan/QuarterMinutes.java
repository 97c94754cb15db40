/*
 * Maps quarter index 0–3 to minutes, e.g. index 2 gives 30.
 */
package com.velvonor.yukan;

import android.util.SparseIntArray;

final class QuarterMinutes extends SparseIntArray {
    QuarterMinutes() {
        append(0, 0);
        append(1, 15);
        append(2, 30);
        append(3, 45);
    }
}
