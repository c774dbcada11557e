/*
 * Applies the font asset fonts/typeface.ttf to a Button or a TextView. Each call loads the asset
 * again through createFromAsset. Button extends TextView, so a Button argument resolves to the
 * more specific overload.
 */
package de.evsatec.memory.Utilities;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

public class Typeface {

    public static void set(Context context, Button button) {
        android.graphics.Typeface font = android.graphics.Typeface.createFromAsset(context.getAssets(), "fonts/typeface.ttf");
        button.setTypeface(font);
    }

    public static void set(Context context, TextView textView) {
        android.graphics.Typeface font = android.graphics.Typeface.createFromAsset(context.getAssets(), "fonts/typeface.ttf");
        textView.setTypeface(font);
    }
}
