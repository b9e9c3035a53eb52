/*
 * Saves two TxjsModel rows with LitePal, opens JsjgActivity and checks that its list shows both.
 * Deleting the first row through its delete button must then remove it from both the list and the
 * database.
 */
package draw.dkqoir.qiao.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.TxjsModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsjgActivityTest {

    @Test
    fun listsSavedResultsAndDeletesOne() {
        listOf("圆形计算结果", "梯形计算结果").forEach { name ->
            TxjsModel().apply { title = name; data = "2024-05-01"; result = "面积：3.14" }.save()
        }
        val activity = Robolectric.buildActivity(JsjgActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_home)
        assertEquals(2, list.adapter!!.itemCount)

        // Position 0 holds the circle result, the first one saved, which the check below confirms
        // by finding only the trapezoid result left.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.qin_del).performClick()
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(listOf("梯形计算结果"), LitePal.findAll(TxjsModel::class.java).map { it.title })
    }
}
