/*
 * Shows five length-unit buttons, a check mark for each unit and four separator lines, with one
 * unit selected at a time. Each button's click handler shows only its own check mark, hides the
 * separators touching the chosen button and shows the rest. It then reports the previous and new
 * unit to an optional listener and records the new button as current. mCheckUnit is the only state
 * the handlers share; it starts at the meter button, so the first change reports the meter
 * button's text as the old unit.
 */
package draw.dkqoir.qiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import draw.dkqoir.qiao.R;

public class GeometricUnitView extends ConstraintLayout {
    /**
     * The five unit buttons. The displayed text of the previously selected button is what
     * listeners receive as the old unit.
     */
    private TextView mBtnM;
    private TextView mBtnKm;
    private TextView mBtnDm;
    private TextView mBtnCm;
    private TextView mBtnMm;
    /**
     * One check mark per unit; each select method leaves exactly one of them VISIBLE and hides the
     * other four.
     */
    private TextView mMC;
    private TextView mKmC;
    private TextView mDmC;
    private TextView mCmC;
    private TextView mMmC;
    /**
     * Separators between neighbouring buttons, named by the pair they sit between. Selecting meter
     * or millimeter, the end buttons, hides one separator, and any other unit hides two.
     */
    private View mLineMKm;
    private View mLineKmDm;
    private View mLineDmCm;
    private View mLineCmMm;
    /**
     * Last selected button. It is read before being replaced, so the listener gets the previous
     * unit.
     */
    private TextView mCheckUnit;

    /**
     * Optional. While it is null, selection still updates the visuals but reports nothing.
     */
    private ChangeUnitListener mListener;

    public GeometricUnitView(@NonNull Context context) {
        super(context);
        initView();
    }

    public GeometricUnitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GeometricUnitView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The handlers ignore their View argument, so each button always selects its own fixed unit.
     */
    private void initEvent() {
        mBtnM.setOnClickListener(v -> selectMeter(v));
        mBtnKm.setOnClickListener(v -> selectKilometer(v));
        mBtnDm.setOnClickListener(v -> selectDecimeter(v));
        mBtnCm.setOnClickListener(v -> selectCentimeter(v));
        mBtnMm.setOnClickListener(v -> selectMillimeter(v));

    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.geometric_unit, this);
        mBtnM = rootView.findViewById(R.id.m);
        mBtnKm = rootView.findViewById(R.id.km);
        mBtnDm = rootView.findViewById(R.id.dm);
        mBtnCm = rootView.findViewById(R.id.cm);
        mBtnMm = rootView.findViewById(R.id.mm);
        mLineMKm = rootView.findViewById(R.id.line_m_km);
        mLineKmDm = rootView.findViewById(R.id.line_km_dm);
        mLineDmCm = rootView.findViewById(R.id.line_dm_cm);
        mLineCmMm = rootView.findViewById(R.id.line_cm_mm);
        mMC = rootView.findViewById(R.id.m_c);
        mKmC = rootView.findViewById(R.id.km_c);
        mDmC = rootView.findViewById(R.id.dm_c);
        mCmC = rootView.findViewById(R.id.cm_c);
        mMmC = rootView.findViewById(R.id.mm_c);
        // Only the field is set here. Since no select method runs at start, which check mark and
        // separators show at first comes from the inflated layout.
        mCheckUnit = mBtnM;
        initEvent();
    }

    /**
     * Example: with kilometer selected, tapping meter shows the meter check, hides the line
     * between meter and kilometer and shows the other three, then calls onChangeUnit with the
     * kilometer button's text and "m". Tapping the current unit again still calls the listener,
     * with the same button as old and new.
     */
    private void selectMeter(View view) {
        mMC.setVisibility(View.VISIBLE);
        mKmC.setVisibility(View.GONE);
        mDmC.setVisibility(View.GONE);
        mCmC.setVisibility(View.GONE);
        mMmC.setVisibility(View.GONE);

        mLineMKm.setVisibility(View.GONE);
        mLineKmDm.setVisibility(View.VISIBLE);
        mLineDmCm.setVisibility(View.VISIBLE);
        mLineCmMm.setVisibility(View.VISIBLE);
        if (mListener != null) {
            // The old unit is the previous button's displayed text, while the new unit is a fixed
            // code. The two kinds of string match only where a button's text equals these codes.
            mListener.onChangeUnit(mCheckUnit.getText().toString(), "m");
        }
        mCheckUnit = mBtnM;
    }

    private void selectKilometer(View view) {
        mMC.setVisibility(View.GONE);
        mKmC.setVisibility(View.VISIBLE);
        mDmC.setVisibility(View.GONE);
        mCmC.setVisibility(View.GONE);
        mMmC.setVisibility(View.GONE);

        mLineMKm.setVisibility(View.GONE);
        mLineKmDm.setVisibility(View.GONE);
        mLineDmCm.setVisibility(View.VISIBLE);
        mLineCmMm.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onChangeUnit(mCheckUnit.getText().toString(), "km");
        }
        mCheckUnit = mBtnKm;

    }

    private void selectDecimeter(View view) {
        mMC.setVisibility(View.GONE);
        mKmC.setVisibility(View.GONE);
        mDmC.setVisibility(View.VISIBLE);
        mCmC.setVisibility(View.GONE);
        mMmC.setVisibility(View.GONE);

        mLineMKm.setVisibility(View.VISIBLE);
        mLineKmDm.setVisibility(View.GONE);
        mLineDmCm.setVisibility(View.GONE);
        mLineCmMm.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onChangeUnit(mCheckUnit.getText().toString(), "dm");
        }
        mCheckUnit = mBtnDm;
    }

    private void selectCentimeter(View view) {
        mMC.setVisibility(View.GONE);
        mKmC.setVisibility(View.GONE);
        mDmC.setVisibility(View.GONE);
        mCmC.setVisibility(View.VISIBLE);
        mMmC.setVisibility(View.GONE);

        mLineMKm.setVisibility(View.VISIBLE);
        mLineKmDm.setVisibility(View.VISIBLE);
        mLineDmCm.setVisibility(View.GONE);
        mLineCmMm.setVisibility(View.GONE);
        if (mListener != null) {
            mListener.onChangeUnit(mCheckUnit.getText().toString(), "cm");
        }
        mCheckUnit = mBtnCm;
    }

    private void selectMillimeter(View view) {
        mMC.setVisibility(View.GONE);
        mKmC.setVisibility(View.GONE);
        mDmC.setVisibility(View.GONE);
        mCmC.setVisibility(View.GONE);
        mMmC.setVisibility(View.VISIBLE);

        mLineMKm.setVisibility(View.VISIBLE);
        mLineKmDm.setVisibility(View.VISIBLE);
        mLineDmCm.setVisibility(View.VISIBLE);
        mLineCmMm.setVisibility(View.GONE);
        if (mListener != null) {
            mListener.onChangeUnit(mCheckUnit.getText().toString(), "mm");
        }
        mCheckUnit = mBtnMm;
    }

    public void setChangeUnitListener(ChangeUnitListener listener) {
        mListener = listener;
    }

    /**
     * Receives the units before and after each selection. It is called from a click handler on the
     * main thread, before mCheckUnit moves to the new button.
     */
    public interface ChangeUnitListener {
        void onChangeUnit(String oldUnit, String unit);
    }
}
