/*
 * Shows a long toast with a custom layout and keeps at most one on screen by cancelling the
 * previous toast, which is held in a static field.
 */
package com.solratro.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solratro.R;

public class ToastHelper {
    public static Toast toast;

    public static void show(Context mContext, String message,
                            int mGravity, int xOffSet, int yOffSet) {
        // Either branch forwards every argument unchanged to showCustom.
        if (mGravity == 1) {
            showCustom(mContext, message, mGravity, xOffSet, yOffSet);
        } else {
            showCustom(mContext, message, mGravity, xOffSet, yOffSet);

        }


    }


    public static void showCustom(Context mContext, String message,
                                  int mGravity, int xOffSet, int yOffSet) {
        try {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            RelativeLayout layout = (RelativeLayout) inflater
                    .inflate(R.layout.customgreentoast, null);

            TextView text = layout.findViewById(R.id.Messagesss);
            // Concatenating with an empty string turns a null message into the text null.
            text.setText("" + message);

            // Cancelling the previous toast keeps messages from queuing up behind one another.
            if (toast != null)
                toast.cancel();
            toast = new Toast(mContext);
            // Passing -1 as gravity keeps the system default position and ignores both offsets.
            if (mGravity != -1) {
                toast.setGravity(mGravity, xOffSet, yOffSet);
            }
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
