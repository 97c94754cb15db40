package com.velvonor.yukan.a;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.velvonor.yukan.R;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small helpers: time and size conversion, and the checks of the settings fields.
 */
public class TimeFormatter {

    /**
     * Letters and digits, in groups joined by a single space or hyphen ("28001", "SW1A 1AA",
     * "00-950").
     */
    private static final Pattern POSTAL_CODE = Pattern.compile("[A-Za-z0-9]+([ -][A-Za-z0-9]+)*");

    private TimeFormatter() {
    }

    /**
     * Whole seconds, rounded down: "H:MM:SS" with seconds (1,800,000 gives "0:30:00"), else "H:MM"
     * (5,400,000 gives "1:30"). Hours are not limited to 24.
     */
    public static String format(long millis, boolean withSeconds) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (withSeconds) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", hours, minutes);
    }

    /**
     * dp times the screen density, rounded; negative values stay negative.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * An empty field gets the error_field_required error on it.
     */
    public static boolean isFieldEmpty(Context context, EditText field) {
        if (TextUtils.isEmpty(field.getText())) {
            field.setError(context.getString(R.string.error_field_required));
            return true;
        }
        return false;
    }

    /**
     * A code that does not match POSTAL_CODE gets the error_invalid_postal_code error on the field.
     */
    public static boolean isValidPostalCode(Context context, EditText field) {
        if (!POSTAL_CODE.matcher(field.getText().toString()).matches()) {
            field.setError(context.getString(R.string.error_invalid_postal_code));
            return false;
        }
        return true;
    }
}
