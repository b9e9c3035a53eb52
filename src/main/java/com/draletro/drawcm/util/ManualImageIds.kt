/*
 * Holds twelve mipmap resource ids in order, 01 through 12.
 */
package com.draletro.drawcm.util

import draw.dkqoir.qiao.R

object ManualImageIds {
    /**
     * This is a mutable ArrayList on a singleton, so any caller that edits it changes it for every
     * other user. Its size of twelve matches the parent count initFormulaData checks for.
     */
    val manualImageIds = arrayListOf(
        R.mipmap.ic_home_formula_manual01,
        R.mipmap.ic_home_formula_manual02,
        R.mipmap.ic_home_formula_manual03,
        R.mipmap.ic_home_formula_manual04,
        R.mipmap.ic_home_formula_manual05,
        R.mipmap.ic_home_formula_manual06,
        R.mipmap.ic_home_formula_manual07,
        R.mipmap.ic_home_formula_manual08,
        R.mipmap.ic_home_formula_manual09,
        R.mipmap.ic_home_formula_manual10,
        R.mipmap.ic_home_formula_manual11,
        R.mipmap.ic_home_formula_manual12
    )
}
