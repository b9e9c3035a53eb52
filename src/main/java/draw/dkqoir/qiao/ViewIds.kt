/*
 * Gives each layout id used by the screens a Kotlin constant with the same name. Each constant
 * equals the R.id field it copies, so code can write ViewIds.rv and get the same id as R.id.rv.
 */
package draw.dkqoir.qiao

/** View ids of the other version's screens, under the names its code uses. */
object ViewIds {
    const val topbar = R.id.topbar
    const val custom_view = R.id.custom_view
    const val rv = R.id.rv
    const val banner_layout = R.id.banner_layout
    const val recycler_home = R.id.recycler_home
    const val container = R.id.container
    const val color_plate = R.id.color_plate
    const val iv_color_hue = R.id.iv_color_hue
    const val iv_color_cursor = R.id.iv_color_cursor
    const val iv_color_plate_cursor = R.id.iv_color_plate_cursor
    const val view_default_color = R.id.view_default_color
    const val view_current_color = R.id.view_current_color
    const val tv_cancel = R.id.tv_cancel
    const val tv_confirm = R.id.tv_confirm
}
