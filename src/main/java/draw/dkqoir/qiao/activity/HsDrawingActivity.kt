/*
 * Hosts a drawing screen that keeps a list of Hsmodel entries in memory and mirrors it into both a
 * CustomView canvas and a HsAdapter2 list. Entries arrive through three activity-result launchers.
 * One appends a single model built from string extras, one replaces the whole list after an edit
 * screen, and one appends a batch. Canvas scales, grid count and list visibility come from the
 * "LuckyPrivacy" SharedPreferences, read in init and again on each RefshEvent. init must run
 * first, because it creates the adapter, opens the preferences and registers the launchers that
 * the dialog and button handlers use.
 */
package draw.dkqoir.qiao.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.edit
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.widget.QMUITopBarLayout

import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.ViewIds
import draw.dkqoir.qiao.adapter.HsAdapter2
import draw.dkqoir.qiao.ad.BaseActivity
import draw.dkqoir.qiao.entity.Hsmodel
import draw.dkqoir.qiao.entity.RefshEvent
import draw.dkqoir.qiao.view.AddhsDialog
import draw.dkqoir.qiao.view.ploatboard.CustomView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HsDrawingActivity : BaseActivity() {

    /**
     * Created in init; addModel, addModels and the RecyclerView all share this one instance.
     */
    lateinit var madapter: HsAdapter2

    /**
     * Handles results of EdithsActivity; an OK result clears hsModels and refills it from the
     * returned "models" list.
     */
    private var editLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Handles results of AddhsActivity and also of SetingActivity.
     */
    private var addLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Handles results of SavehsActivity; a non-empty returned list is appended, never substituted.
     */
    private var saveLauncher: ActivityResultLauncher<Intent>? = null

    override fun getLayoutId() = R.layout.activity_drawing_hs

    /**
     * Backing list for both the canvas and the adapter; after every change the same reference is
     * passed to both.
     */
    private val hsModels: ArrayList<Hsmodel> = ArrayList<Hsmodel>()
    /**
     * Last choice from AddhsDialog, starting at 0; the add result handler uses it as the first
     * Hsmodel constructor argument.
     */
    private var position = 0

    /**
     * Default 2 matches the default used when "xtdx" is read in dataRefshEvent.
     */
    private var gridCount: Int = 2
    /**
     * Appends one model tagged with the current position, then redraws the canvas and refreshes
     * the adapter. Because of the ?.apply, the view and adapter updates are skipped when
     * custom_view is not found, but the model still stays in hsModels.
     */
    private fun addModel(name: String, color: Int, childcount: Int, p0: String, p1: String, p2: String, p3: String) {
        hsModels.add(Hsmodel(position, childcount, color, name, p0, p1, p2, p3))
        Log.i("8989", "add" + "hs:" + " " + hsModels.size)
        this.findViewById<CustomView>(ViewIds.custom_view)?.apply {
            Log.i("8989", "add" + "hs" + "hs:" + " " + name)
            this.setdata(hsModels)
            invalidate()
            madapter.setList(hsModels)
            madapter.notifyDataSetChanged()
        }
    }

    /**
     * A null argument adds nothing but still redraws. The edit handler clears hsModels before
     * calling this; the save handler does not.
     */
    private fun addModels(models: ArrayList<Hsmodel>?) {
        models?.forEach {
            hsModels.add(it)
        }
        Log.i("8989", "add" + "hs:" + " " + hsModels.size)

        this.findViewById<CustomView>(ViewIds.custom_view).apply {
            this.setdata(hsModels)
            invalidate()
            madapter.setList(hsModels)
            madapter.notifyDataSetChanged()
        }
    }


    override fun showAddDialog() {
        super.showAddDialog()
        // Posting defers the dialog to a later pass of the main thread's queue, after the base
        // class's showAddDialog has run.
        this.findViewById<RecyclerView>(ViewIds.rv).post {
            // Choices 0 to 4 open AddhsActivity and 5 or more open SavehsActivity; for example,
            // choice 2 goes to add and choice 6 goes to save. The lambda parameter shadows the
            // field, so the field is written through the qualified this.
            AddhsDialog.show(mActivity) { position ->
                if (position < 5) {
                    val intent = Intent(mActivity, AddhsActivity::class.java)
                    intent.putExtra("position", position)
                    addLauncher?.launch(intent)
                    // The result arrives asynchronously after launch, so addLauncher still sees
                    // this value when it builds the model.
                    this@HsDrawingActivity.position = position
                } else {
                    val intent = Intent(mActivity, SavehsActivity::class.java)
                    intent.putExtra("position", position)
                    saveLauncher?.launch(intent)
                    this@HsDrawingActivity.position = position
                }

            }
        }
    }

    /**
     * EventBus delivers this on the main thread, which the view updates below require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dataRefshEvent(event: RefshEvent) {
        gridCount = sp.getInt("xtdx", 2)
        val isv = sp.getBoolean("gsxs", true)
        this.findViewById<RecyclerView>(ViewIds.rv).visibility = if (isv) View.VISIBLE else View.GONE
        this.findViewById<CustomView>(ViewIds.custom_view).apply {
            // The first scale is fixed at 1.0. The other two come from "xzdx" and "yzdx", default
            // 1, which the settings button stores just before opening SetingActivity.
            this.setsaclnum(1.0,
                sp.getFloat("xzdx", 1F).toDouble() ,
                sp.getFloat("yzdx", 1F).toDouble() )
        }
        this.findViewById<CustomView>(ViewIds.custom_view).apply {
            this.setxtcx(gridCount)
            invalidate()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        // Must exist before any result handler runs, because addModel and addModels use madapter
        // directly.
        madapter = HsAdapter2()
        findViewById<RecyclerView>(ViewIds.rv).run {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = this@HsDrawingActivity.madapter
        }
        // The settings button, dataRefshEvent and onBtnClick all read sp, so none of them may run
        // before this assignment.
        sp = mActivity.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE)
        loadBanner(findViewById(ViewIds.banner_layout))
        findViewById<QMUITopBarLayout>(ViewIds.topbar).apply {
            addLeftBackImageButton().setOnClickListener {
                finish()
            }
            setTitle("函数画板")
            addRightImageButton(R.mipmap.hs_seting, R.id.top_bar_right_text)
                .apply {
                    setOnClickListener {
                        // Stores the product of getsacimg and getsacimgx so that dataRefshEvent
                        // can pass the same value back to setsaclnum through "xzdx"; "yzdx" is
                        // built the same way with getsacimgy.
                        sp.edit {
                            putFloat("xzdx",
                                (this@HsDrawingActivity.findViewById<CustomView>(ViewIds.custom_view).getsacimg() * this@HsDrawingActivity.findViewById<CustomView>(ViewIds.custom_view).getsacimgx()).toFloat())

                        }
                        sp.edit {
                            putFloat("yzdx",
                                (this@HsDrawingActivity.findViewById<CustomView>(ViewIds.custom_view).getsacimg() * this@HsDrawingActivity.findViewById<CustomView>(ViewIds.custom_view).getsacimgy()).toFloat())

                        }
                        val intent = Intent(mActivity, SetingActivity::class.java)
                        // The settings result goes through the add handler, so an OK result
                        // without "hs" and "a" to "d" leaves hsModels unchanged.
                        addLauncher?.launch(intent)
                    }
                }
        }

        // AndroidX requires these registrations to happen before the activity reaches STARTED, so
        // they must stay in setup.
        addLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                if (data != null) {
                    val name = data.getStringExtra("hs")
                    // A missing color falls back to white, and a missing childnum falls back to 0.
                    val color = data.getIntExtra("color", Color.parseColor("#ffffff"))
                    val childcount = data.getIntExtra("childnum", 0)
                    val p0 = data.getStringExtra("a")
                    val p1 = data.getStringExtra("b")
                    val p2 = data.getStringExtra("c")
                    val p3 = data.getStringExtra("d")
                    Log.i("8989", "add" + "hs" + ": " + Hsmodel(position, childcount, color, name, p0, p1, p2, p3))
                    // All five strings must be non-null, so a partial result adds nothing even
                    // though the log line above has already printed it.
                    if (name != null && p0 != null && p1 != null && p2 != null && p3 != null) {
                        addModel(name, color, childcount, p0, p1, p2, p3)
                    }
                }
            }
        }


        editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                // An OK result discards the current list and rebuilds it from the returned one,
                // even when the returned list is empty.
                val models = data?.getParcelableArrayListExtra<Hsmodel>("models") as ArrayList<Hsmodel>
                hsModels.clear()
                addModels(models)
            }
        }


        saveLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                val models = data?.getParcelableArrayListExtra<Hsmodel>("models") as ArrayList<Hsmodel>
                // An empty result changes nothing and skips the redraw.
                if (models.isNotEmpty()) {
                    addModels(models)
                }
            }
        }

        // Grid display on the canvas follows "dygxs", default true; list visibility follows "gsxs"
        // as in dataRefshEvent.
        this.findViewById<CustomView>(ViewIds.custom_view).setsiwhowg(this.sp.getBoolean("dygxs",true))
        val isv = sp.getBoolean("gsxs", true)
        this.findViewById<RecyclerView>(ViewIds.rv).visibility = if (isv) View.VISIBLE else View.GONE
        loadAd()
    }

    lateinit var sp: SharedPreferences

    fun onBtnClick(view: View) {

        when (view.id) {
            R.id.qib1 -> {
                // "hsnum" allows three direct runs. Stored values 0, 1 and 2 call runAction and
                // count up to 3, after which every tap shows a video ad instead. The count
                // persists in preferences.
                val num = sp.getInt("hsnum", 0)
                if (num < 3) {
                    sp.edit {
                        putInt("hsnum", num + 1)
                    }
                    runAction()
                } else {
                    showVideoAd()
                }
            }
            R.id.qib2 -> {
                // Each edit mode needs at least one model, and the same toast guards qib3 and
                // qib4.
                if (hsModels.isEmpty()) {
                    val toast =
                        Toast.makeText(this@HsDrawingActivity,
                            "请先添加函数",
                            Toast.LENGTH_SHORT)
                    toast.show()
                } else {
                    val intent = Intent(mActivity, EdithsActivity::class.java)
                    // The type extra picks the mode: 1 here, 2 for qib3, 3 for qib4. All three
                    // send the current list under "models".
                    intent.putExtra("models", hsModels)
                    intent.putExtra("type", 1)
                    editLauncher?.launch(intent)
                }
            }
            R.id.qib3 -> {
                if (hsModels.isEmpty()) {
                    val toast =
                        Toast.makeText(this@HsDrawingActivity,
                            "请先添加函数",
                            Toast.LENGTH_SHORT)
                    toast.show()
                } else {
                    val intent = Intent(mActivity, EdithsActivity::class.java)
                    intent.putExtra("models", hsModels)
                    intent.putExtra("type", 2)
                    editLauncher?.launch(intent)
                }
            }
            R.id.qib4 -> {
                if (hsModels.isEmpty()) {
                    val toast =
                        Toast.makeText(this@HsDrawingActivity,
                            "请先添加函数",
                            Toast.LENGTH_SHORT)
                    toast.show()
                } else {
                    val intent = Intent(mActivity, EdithsActivity::class.java)
                    intent.putExtra("models", hsModels)
                    intent.putExtra("type", 3)
                    // This is started without a launcher, so nothing from this screen flows back
                    // into hsModels.
                    startActivity(intent)
                }
            }
        }
    }

}
