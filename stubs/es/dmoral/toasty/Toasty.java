// Stand-in for es.dmoral.toasty.Toasty (Toasty is not served by any registry): builds its toasts in code.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    private static final int SUCCESS_COLOR = 0xFF388E3C;

    /**
     * A toast whose view shows the message in textColor, on a rounded background of tintColor when
     * shouldTint, with the icon in front when withIcon. The caller calls show().
     */
    public static Toast custom(Context context, CharSequence message, Drawable icon, int textColor,
                               int tintColor, int duration, boolean withIcon, boolean shouldTint) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        float density = appContext.getResources().getDisplayMetrics().density;

        LinearLayout layout = new LinearLayout(appContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * density);
        layout.setPadding(padding * 2, padding, padding * 2, padding);
        if (shouldTint) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(tintColor);
            background.setCornerRadius(24 * density);
            layout.setBackground(background);
        }
        if (withIcon && icon != null) {
            ImageView iconView = new ImageView(appContext);
            iconView.setImageDrawable(icon);
            int size = (int) (24 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = padding;
            layout.addView(iconView, params);
        }
        TextView textView = new TextView(appContext);
        textView.setText(message);
        textView.setTextColor(textColor);
        textView.setTextSize(16);
        layout.addView(textView);

        Toast toast = new Toast(appContext);
        toast.setDuration(duration);
        toast.setView(layout);
        return toast;
    }

    /** Success toast: white text on green, short duration. */
    public static Toast success(Context context, CharSequence message) {
        return custom(context, message, null, 0xFFFFFFFF, SUCCESS_COLOR, Toast.LENGTH_SHORT, false, true);
    }
}
