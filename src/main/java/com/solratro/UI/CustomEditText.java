/*
 * EditText whose constructors pick a typeface from the customFont attribute. Value 0 gives Poppins
 * Light, which is also used when the attribute is missing. Value 1 gives Medium, 2 gives Bold and
 * 3 gives Regular, each loaded from the app's font assets, and any other value gives the system
 * default typeface. setBackgroundResource ends with the edittext_bg drawable whatever resource is
 * passed in.
 */
package com.solratro.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.solratro.R;

public class CustomEditText extends AppCompatEditText {

    /**
     * Views created in code have no attribute set, so they always receive the Light font.
     */
    public CustomEditText(Context context) {
        super(context);
        applyFontFromAttributes(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontFromAttributes(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFontFromAttributes(context, attrs);
    }

    /**
     * Applies font to this view
     *
     * @param context - Context
     * @param attrs   - AttributeSet
     */
    private void applyFontFromAttributes(Context context, AttributeSet attrs) {

        // With no attribute set, customFont falls back to 0, so the Light font is used.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText, 0, 0);

        switch (a.getInt(R.styleable.CustomEditText_customFont, 0)) {
            case 0:
                setTypeface(Typeface.createFromAsset(context.getAssets(),
                        "fonts/Poppins-Light.otf"));
                break;
            case 1:
                setTypeface(Typeface.createFromAsset(context.getAssets(),
                        "fonts/Poppins-Medium.otf"));
                break;
            case 2:
                setTypeface(Typeface.createFromAsset(context.getAssets(),
                        "fonts/Poppins-Bold.otf"));
                break;
            case 3:
                setTypeface(Typeface.createFromAsset(context.getAssets(),
                        "fonts/Poppins-Regular.otf"));
                break;
            default:
                setTypeface(Typeface.DEFAULT);
                break;
        }

        // Returns the TypedArray to the framework; it must come after the attribute read and must
        // not be used afterwards.
        a.recycle();
    }

    /**
     * Applies font to the Custom View
     */
    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }


    @Override
    public void setBackgroundResource(int resid) {
        // The requested resource is applied first and then replaced by edittext_bg, so a caller
        // cannot change the background through a resource id.
        super.setBackgroundResource(resid);
        super.setBackgroundResource(R.drawable.edittext_bg);
    }
}
