/*
 * Holds the shared drawable-id lists used as adapter data for the sketchpad, plane and solid
 * geometry, and conversion screens, plus a palette of packed ARGB colour ints. As a Kotlin object
 * it is initialised once, on first access, and every caller gets the same mutable ArrayList
 * instances. A change made through one adapter therefore shows up everywhere that list is used.
 * The order of each list is the row order of the adapters that take it.
 */
package com.draletro.drawcm.adapter

import android.graphics.Color
import draw.dkqoir.qiao.R

object IconLists {
    /**
     * Runs once during object initialisation, before the property initialisers below, on the first
     * access to IconLists.
     */
    init {
        // Home formula manual icons; this list is built but not stored
        arrayListOf(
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
            R.mipmap.ic_home_formula_manual12,
        )
    }

    /**
     * 20 sketchpad icons. SketchpadIconAdapter matches selectedPosition against each entry's
     * index, so the position of an entry here is its selection position.
     */
    val sketchpadIcons = arrayListOf(
        R.mipmap.ic_sketchpad01,
        R.mipmap.ic_sketchpad02,
        R.mipmap.ic_sketchpad03,
        R.mipmap.ic_sketchpad04,
        R.mipmap.ic_sketchpad05,
        R.mipmap.ic_sketchpad06,
        R.mipmap.ic_sketchpad07,
        R.mipmap.ic_sketchpad08,
        R.mipmap.ic_sketchpad09,
        R.mipmap.ic_sketchpad10,
        R.mipmap.ic_sketchpad11,
        R.mipmap.ic_sketchpad12,
        R.mipmap.ic_sketchpad13,
        R.mipmap.ic_sketchpad14,
        R.mipmap.ic_sketchpad15,
        R.mipmap.ic_sketchpad16,
        R.mipmap.ic_sketchpad17,
        R.mipmap.ic_sketchpad18,
        R.mipmap.ic_sketchpad19,
        R.mipmap.ic_sketchpad20,
    )
    /**
     * 12 plane-geometry icons, the default data of GeometricIconAdapter.
     */
    val geometricPlaneIcons = arrayListOf(
        R.mipmap.ic_geometric_plane01,
        R.mipmap.ic_geometric_plane02,
        R.mipmap.ic_geometric_plane03,
        R.mipmap.ic_geometric_plane04,
        R.mipmap.ic_geometric_plane05,
        R.mipmap.ic_geometric_plane06,
        R.mipmap.ic_geometric_plane07,
        R.mipmap.ic_geometric_plane08,
        R.mipmap.ic_geometric_plane09,
        R.mipmap.ic_geometric_plane10,
        R.mipmap.ic_geometric_plane11,
        R.mipmap.ic_geometric_plane12
    )
    /**
     * 13 solid-geometry icons in the same drawable-id form as the plane list, so either fits
     * GeometricIconAdapter's data parameter.
     */
    val geometricSolidIcons = arrayListOf(
        R.mipmap.ic_geometric_solid01,
        R.mipmap.ic_geometric_solid02,
        R.mipmap.ic_geometric_solid03,
        R.mipmap.ic_geometric_solid04,
        R.mipmap.ic_geometric_solid05,
        R.mipmap.ic_geometric_solid06,
        R.mipmap.ic_geometric_solid07,
        R.mipmap.ic_geometric_solid08,
        R.mipmap.ic_geometric_solid09,
        R.mipmap.ic_geometric_solid10,
        R.mipmap.ic_geometric_solid11,
        R.mipmap.ic_geometric_solid12,
        R.mipmap.ic_geometric_solid13,
    )
    /**
     * 14 conversion icons, the data ConversionIconAdapter always starts with.
     */
    val conversionIcons = arrayListOf(
        R.mipmap.ic_conversion01,
        R.mipmap.ic_conversion02,
        R.mipmap.ic_conversion03,
        R.mipmap.ic_conversion04,
        R.mipmap.ic_conversion05,
        R.mipmap.ic_conversion06,
        R.mipmap.ic_conversion07,
        R.mipmap.ic_conversion08,
        R.mipmap.ic_conversion09,
        R.mipmap.ic_conversion10,
        R.mipmap.ic_conversion11,
        R.mipmap.ic_conversion12,
        R.mipmap.ic_conversion13,
        R.mipmap.ic_conversion14,
    )
    /**
     * 30 colours with black first. Color.parseColor runs for each entry while the object
     * initialises and throws IllegalArgumentException on a malformed string, which would make the
     * first access to IconLists fail.
     */
    val colors = arrayListOf(
        Color.BLACK,
        Color.parseColor("#FB0404"),
        Color.parseColor("#FF6610"),
        Color.parseColor("#FFF503"),
        Color.parseColor("#23FA52"),
        Color.parseColor("#00FFD1"),
        Color.parseColor("#00A3FF"),
        Color.parseColor("#5200FF"),
        Color.parseColor("#FF00C7"),
        Color.parseColor("#FFB800"),
        Color.parseColor("#F44336"),
        Color.parseColor("#E91E63"),
        Color.parseColor("#9C27B0"),
        Color.parseColor("#673AB7"),
        Color.parseColor("#3F51B5"),
        Color.parseColor("#2196F3"),
        Color.parseColor("#03A9F4"),
        Color.parseColor("#00BCD4"),
        Color.parseColor("#009688"),
        Color.parseColor("#4CAF50"),
        Color.parseColor("#8BC34A"),
        Color.parseColor("#CDDC39"),
        Color.parseColor("#FFEB3B"),
        Color.parseColor("#FFC107"),
        Color.parseColor("#FF9800"),
        Color.parseColor("#FF5722"),
        Color.parseColor("#795548"),
        Color.parseColor("#9E9E9E"),
        Color.parseColor("#607D8B"),
        Color.parseColor("#333333"),
    )
}
