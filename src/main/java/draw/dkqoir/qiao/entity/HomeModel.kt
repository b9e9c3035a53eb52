/*
 * Describes a catalogue entry made of an icon resource id, a display name and an fxName string,
 * and makes it Parcelable so it can be passed through an Android Parcel. writeToParcel and the
 * companion's CREATOR must handle the three fields in the same order. load() returns all 22
 * entries. load1 through load4 split those same entries into groups of 2, 6, 4 and 10, with each
 * entry appearing in exactly one group.
 */
package draw.dkqoir.qiao.entity

import android.os.Parcel
import android.os.Parcelable
import draw.dkqoir.qiao.R

class HomeModel(val icon: Int, val name: String, val fxName:String) : Parcelable {

    /**
     * The order here is icon, then name, then fxName. createFromParcel reads in the same order, so
     * reordering only one side would rebuild objects with swapped or garbled fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(icon)
        parcel.writeString(name)
        parcel.writeString(fxName)
    }

    /**
     * Returns 0 because only an Int and two Strings are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds HomeModel instances from parcels; it is exposed to the framework through the
     * CREATOR field below.
     */
    class Creator : Parcelable.Creator<HomeModel> {

        /**
         * The !! assertions throw a NullPointerException if a string slot is null. writeToParcel
         * never writes null there, because name and fxName are non-null properties.
         */
        override fun createFromParcel(parcel: Parcel): HomeModel {
            return HomeModel(
                parcel.readInt(),
                parcel.readString()!!, parcel.readString()!!
            )
        }

        /**
         * Returns an all-null array of the requested size, for the caller to fill.
         */
        override fun newArray(size: Int): Array<HomeModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<HomeModel> = Creator()

        /**
         * Each call builds a new mutable ArrayList, so a caller that edits the returned list does
         * not affect later calls.
         */
        fun load(): ArrayList<HomeModel> =
            arrayListOf(
                HomeModel(R.mipmap.ic_home01, "三角形","ic_fx_sjx"),
                    HomeModel(R.mipmap.ic_home02, "直角三角形","ic_fx_zjsjx" ),
                    HomeModel(R.mipmap.ic_home03, "长方形","ic_fx_cfx" ),
                    HomeModel(R.mipmap.ic_home04, "圆弧","ic_fx_yh" ),
                    HomeModel(R.mipmap.ic_home05, "圆形","ic_fx_yx" ),
                    HomeModel(R.mipmap.ic_home06, "正多边形","ic_fx_zdbx"),
                    HomeModel(R.mipmap.ic_home07, "平行四边形","ic_fx_pxsbx" ),
                    HomeModel(R.mipmap.ic_home08, "椭圆","ic_fx_ty"),
                    HomeModel(R.mipmap.ic_home09, "梯形","ic_fx_tx" ),
                    HomeModel(R.mipmap.ic_home10, "菱形","ic_fx_lx" ),
                    HomeModel(R.mipmap.ic_home11,"圆环","ic_fx_yhuai"),
                    HomeModel(R.mipmap.ic_home12,"任意四边形","ic_fx_rysbx"),
                    HomeModel(R.mipmap.ic_home13,"长方体","ic_fx_cft"),
                    HomeModel(R.mipmap.ic_home14,"正方体","ic_fx_zft"),
                    HomeModel(R.mipmap.ic_home15,"圆柱","ic_fx_yz"),
                    HomeModel(R.mipmap.ic_home16,"圆锥","ic_fx_yzhui"),
                    HomeModel(R.mipmap.ic_home17,"圆台","ic_fx_yt"),
                    HomeModel(R.mipmap.ic_home18,"楔体","ic_fx_xt"),
                    HomeModel(R.mipmap.ic_home19,"棱锥","ic_fx_lz"),
                    HomeModel(R.mipmap.ic_home20,"梯形体","ic_fx_txt"),
                    HomeModel(R.mipmap.ic_home21,"圆环体","ic_fx_yht"),
                    HomeModel(R.mipmap.ic_home22,"球体","ic_fx_qt")
            )

        /**
         * Returns ic_home01 and ic_home02, the first of the four groups that together cover every
         * entry of load() exactly once.
         */
        fun load1(): ArrayList<HomeModel> {
            return arrayListOf(
                HomeModel(R.mipmap.ic_home01, "三角形","ic_fx_sjx"),
                HomeModel(R.mipmap.ic_home02, "直角三角形","ic_fx_zjsjx" )
            )
        }

        /**
         * Returns six entries taken out of icon order: ic_home03, 06, 07, 09, 10 and 12.
         */
        fun load2(): ArrayList<HomeModel>{
            return arrayListOf(
                HomeModel(R.mipmap.ic_home03, "长方形","ic_fx_cfx" ),
                HomeModel(R.mipmap.ic_home06, "正多边形","ic_fx_zdbx"),
                HomeModel(R.mipmap.ic_home07, "平行四边形","ic_fx_pxsbx" ),
                HomeModel(R.mipmap.ic_home09, "梯形","ic_fx_tx" ),
                HomeModel(R.mipmap.ic_home10, "菱形","ic_fx_lx" ),
                HomeModel(R.mipmap.ic_home12,"任意四边形","ic_fx_rysbx"),
            )
        }

        /**
         * Returns ic_home04, 05, 08 and 11, which are the icons that fall between load2's picks.
         */
        fun load3(): ArrayList<HomeModel>{
            return arrayListOf(
                HomeModel(R.mipmap.ic_home04, "圆弧","ic_fx_yh" ),
                HomeModel(R.mipmap.ic_home05, "圆形","ic_fx_yx" ),
                HomeModel(R.mipmap.ic_home08, "椭圆","ic_fx_ty"),
                HomeModel(R.mipmap.ic_home11,"圆环","ic_fx_yhuai")
            )
        }

        /**
         * Returns the last ten entries, ic_home13 through ic_home22, in the same order as load().
         */
        fun load4(): ArrayList<HomeModel>{
            return arrayListOf(
                HomeModel(R.mipmap.ic_home13,"长方体","ic_fx_cft"),
                HomeModel(R.mipmap.ic_home14,"正方体","ic_fx_zft"),
                HomeModel(R.mipmap.ic_home15,"圆柱","ic_fx_yz"),
                HomeModel(R.mipmap.ic_home16,"圆锥","ic_fx_yzhui"),
                HomeModel(R.mipmap.ic_home17,"圆台","ic_fx_yt"),
                HomeModel(R.mipmap.ic_home18,"楔体","ic_fx_xt"),
                HomeModel(R.mipmap.ic_home19,"棱锥","ic_fx_lz"),
                HomeModel(R.mipmap.ic_home20,"梯形体","ic_fx_txt"),
                HomeModel(R.mipmap.ic_home21,"圆环体","ic_fx_yht"),
                HomeModel(R.mipmap.ic_home22,"球体","ic_fx_qt")
            )
        }
    }
}
