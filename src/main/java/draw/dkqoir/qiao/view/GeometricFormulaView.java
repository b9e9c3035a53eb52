/*
 * Inflates a layout holding a picture, a formula image and two spacer views, then, when XML
 * attributes are given, overrides their linear-layout weights, top margins and image resources.
 * initView must run before initAttrs, because initAttrs casts and edits the layout params of the
 * views that initView looked up. The one-argument constructor skips initAttrs, so the inflated
 * layout's own values stay in place and none of the defaults below apply.
 */
package draw.dkqoir.qiao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import draw.dkqoir.qiao.R;

public class GeometricFormulaView extends FrameLayout {
    private View mStartImg;
    private View mStartFormula;
    private ImageView mImg;
    private ImageView mFormula;

    public GeometricFormulaView(@NonNull Context context) {
        super(context);
        initView();
    }

    public GeometricFormulaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        initAttrs(attrs);
    }

    public GeometricFormulaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initAttrs(attrs);
    }

    /**
     * Each attribute falls back to the default shown when it is absent from the XML. Top margins
     * are read as plain integers and multiplied by k, so a margin of 18 with k of 2 becomes 36
     * pixels, and the int cast truncates, so 18 with k of 1.5 gives 27. The casts to
     * LinearLayout.LayoutParams require that each of these views sits directly in a LinearLayout
     * in the inflated layout; any other parent throws ClassCastException.
     */
    private void initAttrs(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.GeometricFormulaView);
        int startImgWeight = ta.getInteger(R.styleable.GeometricFormulaView_start_img_weight, 15);
        int imgWeight = ta.getInteger(R.styleable.GeometricFormulaView_img_weight, 144);
        int imgRes = ta.getResourceId(R.styleable.GeometricFormulaView_img_res, R.drawable.geometric_1);
        int imgTopMargin = ta.getInteger(R.styleable.GeometricFormulaView_img_top_margin, 18);
        int startFormulaWeight = ta.getInteger(R.styleable.GeometricFormulaView_start_formula_weight, 189);
        int formulaWeight = ta.getInteger(R.styleable.GeometricFormulaView_formula_weight, 161);
        int formulaRes = ta.getResourceId(R.styleable.GeometricFormulaView_formula_res, R.drawable.formula_1);
        int formulaTopMargin = ta.getInteger(R.styleable.GeometricFormulaView_formula_top_margin, 0);
        ta.recycle();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStartImg.getLayoutParams();
        layoutParams.weight = startImgWeight;
        mStartImg.setLayoutParams(layoutParams);
        layoutParams = (LinearLayout.LayoutParams) mStartFormula.getLayoutParams();
        layoutParams.weight = startFormulaWeight;
        mStartFormula.setLayoutParams(layoutParams);
        // k is the value returned by QMUIDisplayHelper.h divided by 375. It is computed once and
        // applied to both top margins; the weights are not scaled.
        float k = QMUIDisplayHelper.h(getContext()) / 375f;
        layoutParams = (LinearLayout.LayoutParams) mImg.getLayoutParams();
        layoutParams.weight = imgWeight;
        layoutParams.setMargins(0, (int) (imgTopMargin * k), 0, 0);
        mImg.setLayoutParams(layoutParams);
        mImg.setImageResource(imgRes);
        layoutParams = (LinearLayout.LayoutParams) mFormula.getLayoutParams();
        layoutParams.weight = formulaWeight;
        layoutParams.setMargins(0, (int) (formulaTopMargin * k), 0, 0);
        mFormula.setLayoutParams(layoutParams);
        mFormula.setImageResource(formulaRes);
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children to this FrameLayout, so
        // the returned view is this and the lookups below search those new children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.geometric_formula, this);
        mStartImg = rootView.findViewById(R.id.start_img);
        mStartFormula = rootView.findViewById(R.id.start_formula);
        mImg = rootView.findViewById(R.id.image);
        mFormula = rootView.findViewById(R.id.formula);
    }
}
