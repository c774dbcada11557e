/*
 * Turns the layout width or height from LayoutUtils into pixel sizes for squares, menu buttons and
 * the splash image, each a fixed fraction truncated to int.
 */
package de.evsatec.memory.Utilities;

import android.content.Context;

public class Dimen {

    public static int squareSizeEasy(Context context) {
        // For example, a width of 1080 gives 1080 / 1.9 = 568.4, which is truncated to 568.
        return (int)(LayoutUtils.getLayoutWidth(context) / 1.9);
    }

    public static int squareSizeHard(Context context) {
        return (int)(LayoutUtils.getLayoutWidth(context) / 2.6);
    }

    public static int menuBtnsSize(Context context) {
        return (int)(LayoutUtils.getLayoutWidth(context) / 2.2);
    }

    public static int splashSize(Context context) {
        return (int)(LayoutUtils.getLayoutHeight(context) / 1.5);
    }
}
