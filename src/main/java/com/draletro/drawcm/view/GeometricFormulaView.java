/*
 * Inflates a layout holding two spacer views and two images, then sizes them from XML attributes.
 * Each spacer and image gets a layout weight, and each image gets a drawable and a top margin
 * scaled by screen width. Only the constructors that receive an AttributeSet apply these values;
 * the one-argument constructor leaves the inflated layout as it is.
 */
package com.draletro.drawcm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import draw.dkqoir.qiao.R;

public class GeometricFormulaView extends FrameLayout {

    private View mStartImg, mStartFormula;
    private ImageView mImg, mFormula;

    public GeometricFormulaView(Context context) {
        super(context);
        initView();
    }

    public GeometricFormulaView(Context context, AttributeSet attrs) {
        // initView must run first, because initAttrs writes into the views it looks up.
        super(context, attrs);
        initView();
        initAttrs(attrs);
    }

    public GeometricFormulaView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                com.draletro.drawcm.R.styleable.GeometricFormulaView);
        // Attributes are read by styleable index rather than by name: 5 and 1 are spacer weights,
        // 7 and 3 image weights, 4 and 0 image resources, and 6 and 2 top margins that are later
        // multiplied by screen width / 375.
        int startimg = ta.getInteger(5,
                15);
        int img = ta.getInteger(7, 144);
        int imgres = ta.getResourceId(4,
                R.mipmap.ic_geometric_triangle);
        int imgw = ta.getInteger(6, 18);
        int startformula = ta.getInteger(1,
                189);
        int formula = ta.getInteger(3, 161);
        int formularesresourceId = ta.getResourceId(0,
                R.mipmap.ic_geometric_triangle_f);
        int formulaw = ta.getInteger(2, 0);
        ta.recycle();
        // The cast assumes these views sit in LinearLayout parents in view_geometric_formula; the
        // weights only take effect there.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStartImg.getLayoutParams();
        params.weight = startimg;
        mStartImg.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) mStartFormula.getLayoutParams();
        params.weight = startformula;
        mStartFormula.setLayoutParams(params);
        // Top margins scale by the screen width over 375. If the width is 750, w is 2, and the default imgw
        // of 18 gives a margin of 36. The default formulaw of 0 gives none.
        float w = QMUIDisplayHelper.getScreenWidth(getContext()) / 375f;
        params = (LinearLayout.LayoutParams) mImg.getLayoutParams();
        params.weight = img;
        params.setMargins(0, (int) (imgw * w), 0, 0);
        mImg.setLayoutParams(params);
        mImg.setImageResource(imgres);
        params = (LinearLayout.LayoutParams) mFormula.getLayoutParams();
        params.weight = formula;
        params.setMargins(0, (int) (formulaw * w), 0, 0);
        mFormula.setLayoutParams(params);
        mFormula.setImageResource(formularesresourceId);

    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_geometric_formula, this);
        mStartImg = view.findViewById(R.id.v_start_img);
        mStartFormula = view.findViewById(R.id.v_start_formula);
        mImg = view.findViewById(R.id.iv_img);
        mFormula = view.findViewById(R.id.iv_formula);
    }
}
