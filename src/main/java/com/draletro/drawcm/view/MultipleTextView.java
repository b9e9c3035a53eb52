/*
 * Shows up to three text pieces (prefix, content and suffix) in one TextView, each with its own
 * text color, background color, size, style, strikethrough and underline. The constructor reads
 * all twenty-one values from XML attributes and builds the text once. Each public setter stores
 * one value and calls updateUI, which rebuilds the whole spanned string from every field. Setting
 * several values in a row therefore causes one full rebuild per call. A null or empty piece is
 * left out of the text entirely, along with all of its styling.
 */
package com.draletro.drawcm.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.draletro.drawcm.R;

@SuppressLint("AppCompatCustomView")
public class MultipleTextView extends TextView {
    /**
     * Chains to the attribute constructor with null attrs, so every piece gets its default: the
     * view's current text color and text size, a background of 0, style 0, and no strikethrough or
     * underline.
     */
    public MultipleTextView(Context context) {
        this(context, null);
    }

    /**
     * Appended in the order prefix, content, suffix; a null or empty piece is skipped by updateUI.
     */
    private String prefixText;
    private String contentText;
    private String suffixText;
    private int prefixTextColor;
    private int contentTextColor;
    private int suffixTextColor;
    /**
     * Defaults to 0 in the constructor, which as an ARGB color is fully transparent.
     */
    private int prefixBgColor;
    private int contentBgColor;
    private int suffixBgColor;

    /**
     * Pixel sizes as returned by getDimension. They are truncated to int when the AbsoluteSizeSpan
     * is built, so 15.75 becomes 15.
     */
    private float prefixTextSize;
    private float contentTextSize;
    private float suffixTextSize;

    /**
     * Passed straight to StyleSpan, so the expected values are Typeface style constants; 0 is the
     * normal style.
     */
    private int prefixTextStyle;
    private int contentTextStyle;
    private int suffixTextStyle;


    /**
     * When a flag is false, the span is still added but ends at 0, so it covers no characters and
     * draws nothing.
     */
    private boolean prefixTextStrikethrough;
    private boolean contentTextStrikethrough;
    private boolean suffixTextStrikethrough;

    private boolean prefixTextUnderline;
    private boolean contentTextUnderline;
    private boolean suffixTextUnderline;
    /**
     * Replaced with a new builder on every updateUI call, so it never carries text over from an
     * earlier build.
     */
    private SpannableStringBuilder builder;
    /**
     * Overwritten for each piece that is built, so after updateUI it refers to the color span of
     * the last non-empty piece.
     */
    private ForegroundColorSpan colorSpan;


    /**
     * Builds each non-empty piece as its own SpannableString, spans covering that piece only, then
     * appends it. For example, prefix "¥", content "99" and a null suffix give the text "¥99",
     * with the first character and the last two styled separately.
     */
    private void updateUI() {
        builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(prefixText)) {
            SpannableString spannableString = new SpannableString(prefixText);
            colorSpan = new ForegroundColorSpan(prefixTextColor);
            spannableString.setSpan(colorSpan, 0, prefixText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(prefixBgColor);
            spannableString.setSpan(backgroundColorSpan, 0, prefixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // AbsoluteSizeSpan with a single argument reads the size as pixels, which matches the
            // pixel values from getDimension and the setters.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) prefixTextSize);
            spannableString.setSpan(sizeSpan, 0, prefixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new StyleSpan(prefixTextStyle), 0, prefixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The end index chooses between the whole piece and an empty span, so a single setSpan
            // call covers both flag states; the underline on the next line works the same way.
            spannableString.setSpan(new StrikethroughSpan(), 0, prefixTextStrikethrough ? prefixText.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), 0, prefixTextUnderline ? prefixText.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
        }
        if (!TextUtils.isEmpty(contentText)) {
            SpannableString spannableString = new SpannableString(contentText);
            colorSpan = new ForegroundColorSpan(contentTextColor);
            spannableString.setSpan(colorSpan, 0, contentText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(contentBgColor);
            spannableString.setSpan(backgroundColorSpan, 0, contentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) contentTextSize);
            spannableString.setSpan(sizeSpan, 0, contentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new StyleSpan(contentTextStyle), 0, contentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new StrikethroughSpan(), 0, contentTextStrikethrough ? contentText.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), 0, contentTextUnderline ? contentText.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
        }
        if (!TextUtils.isEmpty(suffixText)) {
            SpannableString spannableString = new SpannableString(suffixText);
            colorSpan = new ForegroundColorSpan(suffixTextColor);
            spannableString.setSpan(colorSpan, 0, suffixText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(suffixBgColor);
            spannableString.setSpan(backgroundColorSpan, 0, suffixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) suffixTextSize);
            spannableString.setSpan(sizeSpan, 0, suffixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new StyleSpan(suffixTextStyle), 0, suffixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new StrikethroughSpan(), 0, suffixTextStrikethrough ? suffixText.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), 0, suffixTextUnderline ? suffixText.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
        }
        setText(builder);
        builder.clear();
    }

    public String getContentText() {
        return contentText;
    }

    public String getPrefixText() {
        return prefixText;
    }

    public String getSuffixText() {
        return suffixText;
    }

    public void setContentBgColor(int contentBgColor) {
        this.contentBgColor = contentBgColor;
        updateUI();
    }

    /**
     * Passing null or "" removes the content piece from the displayed text on the next rebuild.
     */
    public void setContentText(String contentText) {
        this.contentText = contentText;
        updateUI();

    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        updateUI();

    }

    /**
     * Takes whole pixels. The value is stored as a float and cast back to int in updateUI.
     */
    public void setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        updateUI();

    }

    public void setContentTextStrikethrough(boolean contentTextStrikethrough) {
        this.contentTextStrikethrough = contentTextStrikethrough;
        updateUI();

    }

    public void setContentTextStyle(int contentTextStyle) {
        this.contentTextStyle = contentTextStyle;
        updateUI();
    }

    public void setContentTextUnderline(boolean contentTextUnderline) {
        this.contentTextUnderline = contentTextUnderline;
        updateUI();
    }

    public void setPrefixBgColor(int prefixBgColor) {
        this.prefixBgColor = prefixBgColor;
        updateUI();
    }

    public void setPrefixText(String prefixText) {
        this.prefixText = prefixText;
        updateUI();
    }

    public void setPrefixTextColor(int prefixTextColor) {
        this.prefixTextColor = prefixTextColor;
        updateUI();
    }

    /**
     * Same pixel rule as the content size setter.
     */
    public void setPrefixTextSize(int prefixTextSize) {
        this.prefixTextSize = prefixTextSize;
        updateUI();
    }

    public void setPrefixTextStrikethrough(boolean prefixTextStrikethrough) {
        this.prefixTextStrikethrough = prefixTextStrikethrough;
        updateUI();
    }

    public void setPrefixTextStyle(int prefixTextStyle) {
        this.prefixTextStyle = prefixTextStyle;
        updateUI();
    }

    public void setPrefixTextUnderline(boolean prefixTextUnderline) {
        this.prefixTextUnderline = prefixTextUnderline;
        updateUI();
    }

    public void setSuffixBgColor(int suffixBgColor) {
        this.suffixBgColor = suffixBgColor;
        updateUI();
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        updateUI();
    }

    public void setSuffixTextColor(int suffixTextColor) {
        this.suffixTextColor = suffixTextColor;
        updateUI();
    }

    public void setSuffixTextSize(int suffixTextSize) {
        this.suffixTextSize = suffixTextSize;
        updateUI();
    }

    public void setSuffixTextStrikethrough(boolean suffixTextStrikethrough) {
        this.suffixTextStrikethrough = suffixTextStrikethrough;
        updateUI();
    }

    public void setSuffixTextStyle(int suffixTextStyle) {
        this.suffixTextStyle = suffixTextStyle;
        updateUI();
    }

    public void setSuffixTextUnderline(boolean suffixTextUnderline) {
        this.suffixTextUnderline = suffixTextUnderline;
        updateUI();
    }

    public MultipleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MultipleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // No defStyleAttr or defStyleRes is passed here, so only attributes set directly in the
        // XML or through the style attribute are read. Theme default styles reach the super
        // constructor only.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultipleTextView);
        // The numbers are positions in the R.styleable.MultipleTextView array, so they must match
        // that array's attribute order. Adding or renaming attributes can shift them.
        prefixText = typedArray.getString(8);
        contentText = typedArray.getString(1);
        suffixText = typedArray.getString(15);
        // Read after super has applied textColor, so the default follows whatever color the base
        // TextView resolved.
        prefixTextColor = typedArray.getColor(9, getCurrentTextColor());
        contentTextColor = typedArray.getColor(2, getCurrentTextColor());
        suffixTextColor = typedArray.getColor(16, getCurrentTextColor());

        prefixBgColor = typedArray.getColor(7, 0);
        contentBgColor = typedArray.getColor(0, 0);
        suffixBgColor = typedArray.getColor(14, 0);

        // Defaults to the base TextView's resolved text size, in pixels.
        prefixTextSize = typedArray.getDimension(10, getTextSize());
        contentTextSize = typedArray.getDimension(3, getTextSize());
        suffixTextSize = typedArray.getDimension(17, getTextSize());

        prefixTextStyle = typedArray.getInt(12, 0);
        contentTextStyle = typedArray.getInt(5, 0);
        suffixTextStyle = typedArray.getInt(19, 0);


        prefixTextStrikethrough = typedArray.getBoolean(11, false);
        contentTextStrikethrough = typedArray.getBoolean(4, false);
        suffixTextStrikethrough = typedArray.getBoolean(18, false);


        prefixTextUnderline = typedArray.getBoolean(13, false);
        contentTextUnderline = typedArray.getBoolean(6, false);
        suffixTextUnderline = typedArray.getBoolean(20, false);
        // Every value is copied into a field before the array is recycled, and the final updateUI
        // call draws the initial text from those fields.
        typedArray.recycle();
        //updateUI
        updateUI();
    }

}
