/*
 * TextView that chooses its typeface in each constructor from the customFont attribute. Values 0
 * (the default when absent), 1, 2 and 3 load Poppins Light, Medium, Bold and Regular from the font
 * assets, and any other value falls back to the system default typeface.
 */
package com.solratro.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solratro.R;

public class CustomTextView extends TextView {

    /**
     * Created without attributes, so this view always gets the Light font.
     */
    public CustomTextView(Context context) {
        super(context);
        applyFontFromAttributes(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontFromAttributes(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFontFromAttributes(context, attrs);
    }

    /**
     * Applies font to the Custom View
     */
    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }

    /**
     * Applies font to TextView
     *
     * @param context - Context
     * @param attrs   - AttributeSet
     */
    private void applyFontFromAttributes(Context context, AttributeSet attrs) {

        // If the attribute is absent, including when attrs is null, customFont reads as 0 and the
        // Light font is applied.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);

        // Each call to createFromAsset loads the font file again for every new view.
        switch (a.getInt(R.styleable.CustomTextView_customFont, 0)) {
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

        // Releases the TypedArray after the single read; it must not be touched after this call.
        a.recycle();
    }
}
