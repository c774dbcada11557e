package de.evsatec.memory.Utilities;

import android.content.Context;

public class LayoutUtils {

    /**
     * The display's width in pixels, which Dimen divides into card and button sizes.
     */
    public static int getLayoutWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The display's height in pixels, read from the same display metrics as the width.
     */
    public static int getLayoutHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
