/*
 * Static helpers that show a short toast with a custom layout at the bottom, top or center. All
 * calls share one lazily created Toast and its text view, so each call updates and re-shows the
 * same toast.
 */
package com.quarevik.misdeed.mob.photo;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

public class ToastView {

    private static TextView sTvText;
    private static Toast sToast;

    public static void showToast(CharSequence text) {
        showToast(text, Gravity.BOTTOM);
    }

    public static void showTopToast(CharSequence text) {
        showToast(text, Gravity.TOP);
    }

    public static void showCenterToast(CharSequence text) {
        showToast(text, Gravity.CENTER);
    }

    public static void showButtomToast(CharSequence text) {
        showToast(text, Gravity.BOTTOM);
    }

    /**
     * toast 提示
     */
    public static void showToast(CharSequence text, int gravity) {
        // The text view's null check decides whether both static fields get created, and creation
        // uses the application context.
        if (sTvText == null) {
            sToast = new Toast(BookApplication.getInstance().getContext());
            sToast.setDuration(Toast.LENGTH_SHORT);
            View view = View.inflate(BookApplication.getInstance().getContext(), R.layout.toast_layout, null);
            sTvText = view.findViewById(R.id.tv_text);
            sToast.setView(view);
        }
        // The 88 dp offset applies to every gravity, including center, where it shifts the toast
        // away from the exact middle.
        sToast.setGravity(gravity, 0, ScreenUtils.getInstance().dpToPxInt(88));
        if (!TextUtils.isEmpty(text)) {
            sTvText.setText(text);
        } else {
            // Null or empty text shows the literal word "null".
            sTvText.setText("null");
        }
        sToast.show();
    }
}
