package com.solratro;

/**
 * The attribute arrays that the custom views read; index 0 is the font choice (res/values/attrs.xml).
 */
public class StyleAttrs {
    public static final class Styleable {
        public static final int[] CustomTextView = R.styleable.CustomTextView;
        public static final int[] CustomEditText = R.styleable.CustomEditText;
    }
}
