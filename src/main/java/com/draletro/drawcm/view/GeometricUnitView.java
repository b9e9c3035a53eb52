/*
 * Shows a row of five length-unit buttons and marks the chosen one. A click on any button shows
 * that unit's marker view, hides the other four, and hides the separator lines touching the chosen
 * button while showing the rest. It then reports the previous and new unit to an optional listener
 * and records the clicked button as current, so the listener always sees the unit that was
 * selected before this click.
 */
package com.draletro.drawcm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import draw.dkqoir.qiao.R;

public class GeometricUnitView extends ConstraintLayout {

    private TextView mBtnM, mBtnKm, mBtnDm, mBtnCm, mBtnMm;
    private View mLineMKm, mLineKmDm, mLineDmCm, mLineCmMm;
    /**
     * Marker views, one per unit; each click leaves exactly one of them visible.
     */
    private TextView mMC, mKmC, mDmC, mCmC, mMmC;
    private ChangeUnitListener mListener;
    /**
     * Last clicked button; its displayed text becomes currUnit in the next callback.
     */
    private TextView mCheckUnit;

    /**
     * currUnit is the text shown on the previously selected button, while changUnit is one of the
     * fixed codes m, km, dm, cm or mm, so the two can differ in form if the button text is not the
     * bare code.
     */
    public interface ChangeUnitListener {
        void onChangeUnit(String currUnit, String changUnit);
    }

    public GeometricUnitView(Context context) {
        super(context);
        initView();
    }

    public GeometricUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GeometricUnitView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_geometric_unit, this);
        mBtnM = view.findViewById(R.id.tv_m);
        mBtnKm = view.findViewById(R.id.tv_km);
        mBtnDm = view.findViewById(R.id.tv_dm);
        mBtnCm = view.findViewById(R.id.tv_cm);
        mBtnMm = view.findViewById(R.id.tv_mm);
        mLineMKm = view.findViewById(R.id.v_m_km);
        mLineKmDm = view.findViewById(R.id.v_km_dm);
        mLineDmCm = view.findViewById(R.id.v_dm_cm);
        mLineCmMm = view.findViewById(R.id.v_cm_mm);
        mMC = view.findViewById(R.id.tv_m_c);
        mKmC = view.findViewById(R.id.tv_km_c);
        mDmC = view.findViewById(R.id.tv_dm_c);
        mCmC = view.findViewById(R.id.tv_cm_c);
        mMmC = view.findViewById(R.id.tv_mm_c);
        // Meter counts as selected at start, so the first callback reports the meter button's text
        // as the current unit; which marker shows at start comes from the layout, not from this
        // code.
        mCheckUnit = mBtnM;
        initEvent();
    }

    private void initEvent() {
        mBtnM.setOnClickListener(this::showMeterUnit);
        mBtnKm.setOnClickListener(this::showKilometerUnit);
        mBtnDm.setOnClickListener(this::showDecimeterUnit);
        mBtnCm.setOnClickListener(this::showCentimeterUnit);
        mBtnMm.setOnClickListener(this::showMillimeterUnit);
    }

    /**
     * 显示米单位
     */
    private void showMeterUnit(View v) {
        mMC.setVisibility(View.VISIBLE);
        mKmC.setVisibility(View.GONE);
        mDmC.setVisibility(View.GONE);
        mCmC.setVisibility(View.GONE);
        mMmC.setVisibility(View.GONE);
        // Line names pair neighbours in the order m, km, dm, cm, mm, and the lines next to the
        // selected unit are hidden; meter, being first, has only one such line.
        mLineMKm.setVisibility(View.GONE);
        mLineKmDm.setVisibility(View.VISIBLE);
        mLineDmCm.setVisibility(View.VISIBLE);
        mLineCmMm.setVisibility(View.VISIBLE);

        // Fires even when the same button is clicked again, passing the same unit as old and new;
        // the mCheckUnit update must stay after this call so the listener receives the old unit.
        if (mListener != null) {
            mListener.onChangeUnit(mCheckUnit.getText().toString(), "m");
        }
        mCheckUnit = mBtnM;
    }

    /**
     * 显示千米单位
     */
    private void showKilometerUnit(View v) {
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

    /**
     * 显示分米单位
     */
    private void showDecimeterUnit(View v) {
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

    /**
     * 显示厘米单位
     */
    private void showCentimeterUnit(View v) {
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

    /**
     * 显示毫米单位
     */
    private void showMillimeterUnit(View v) {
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

    /**
     * May be set at any time or to null; clicks before that still switch the markers and the
     * current unit, just without a callback.
     */
    public void setChangeUnitListener(ChangeUnitListener listener) {
        this.mListener = listener;
    }

}
