/*
 * Shows a list of Hsmodel entries passed in the launching intent and lets the user act on them
 * according to the intent's type extra. It returns the resulting list as the models extra of a
 * RESULT_OK result. In types 1 and 3, tapping a row toggles its checked state in HsAdapter. The
 * first top button checks every row, and the second opens SaveDialog, where choice 1 removes the
 * checked items from models and any other choice calls save on each checked item. In type 2, a
 * child-view tap records the row in selectedIndex and launches AddhsActivity. The launcher
 * callback then replaces that entry with one built from the returned extras and finishes.
 */
package draw.dkqoir.qiao.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.adapter.HsAdapter
import draw.dkqoir.qiao.ad.BaseActivity
import draw.dkqoir.qiao.entity.Hsmodel
import draw.dkqoir.qiao.view.OnClickpostionListener
import draw.dkqoir.qiao.view.SaveDialog
import kotlinx.android.synthetic.main.activity_edit_hs.*

class EdithsActivity:BaseActivity(){
    // Mode read from the type extra in init; it picks check mode, the second button's icon, and
    // whether a child tap opens the editor.
    private var type:Int=0
    private var models:ArrayList<Hsmodel> = ArrayList()
    // Row being edited in type 2; it is set before AddhsActivity is launched so the result handler
    // knows which entry to replace, and it stays -1 until such a tap.
    private var selectedIndex:Int=-1
    private var launcher:ActivityResultLauncher<Intent>?=null

    @SuppressLint("SetTextI18n")
    override fun init() {
        topbar.addLeftBackImageButton().setOnClickListener{finish()}
        topbar.setTitle("函数")
        // Rebuilds the edited entry from AddhsActivity's extras; white is the fallback color and 0
        // the fallback for childnum and pos.
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){result->
            if (result.resultCode==Activity.RESULT_OK){
                val intent=result.data
                if (intent!=null){
                    val hs=intent.getStringExtra("hs")
                    val colors=intent.getIntExtra("color",Color.parseColor("#ffffff"))
                    val childpos=intent.getIntExtra("childnum",0)
                    val a=intent.getStringExtra("a")
                    val b=intent.getStringExtra("b")
                    val c=intent.getStringExtra("c")
                    val d=intent.getStringExtra("d")
                    val pos=intent.getIntExtra("pos",0)
                    Log.i("8989","addhs: ${Hsmodel(selectedIndex,childpos,colors, hs, a, b, c, d).toString()}")
                    // Removing and re-inserting at the same index keeps the list's order and size;
                    // the replacement takes its pos from the returned pos extra.
                    models.removeAt(selectedIndex)
                    models.add(selectedIndex,Hsmodel(pos,childpos,colors, hs, a, b, c, d))
                    // The edited list goes back to this screen's caller as the models extra, so
                    // both screens close in one pass.
                    val intent=Intent()
                    intent.putParcelableArrayListExtra("models",models)
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }
            }
        }
        type=intent.getIntExtra("type",0)
        // The caller must supply models; a missing extra throws here.
        models=intent.getParcelableArrayListExtra("models")!!
        loadBanner(adContainer)
        rv.layoutManager= LinearLayoutManager(mContext)
        val adapter=HsAdapter(false)
        rv.adapter=adapter
        // Whole-row taps only toggle checking in check mode; in type 2 they do nothing.
        adapter.setOnItemClickListener(ItemChildClickListener(adapter))
        // Registers qin_del so taps on it reach the child listener below.
        adapter.addChildClickViewIds(R.id.qin_del)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter2: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (adapter.isCheckMode()){
                    adapter.toggleCheck(adapter.data[position] as Hsmodel)
                }
                // Sends the tapped entry's fields to the editor so it can prefill them.
                if (type==2){
                    selectedIndex=position
                    val intent= Intent(mContext,AddhsActivity::class.java)
                    intent.putExtra("a",(adapter.getItem(position) as Hsmodel).a)
                    intent.putExtra("b",(adapter.getItem(position) as Hsmodel).b)
                    intent.putExtra("c",(adapter.getItem(position) as Hsmodel).c)
                    intent.putExtra("d",(adapter.getItem(position) as Hsmodel).d)
                    intent.putExtra("position",(adapter.getItem(position) as Hsmodel).pos)
                    intent.putExtra("childpos",(adapter.getItem(position) as Hsmodel).childpos)
                    launcher?.launch(intent)
                }
            }

        })
        adapter.setList(models)

        // 1: delete checked items, 2: edit a single item, 3: save checked items
        when(type){
            1->{adapter.setCheckMode(true)
                qib2.setImageResource(R.mipmap.hs_del)
            }
            2->{adapter.setCheckMode(false)
                qib2.visibility=View.GONE
                qib1.visibility=View.GONE
            }
            3->{adapter.setCheckMode(true)
                qib2.setImageResource(R.mipmap.hs_save)
            }else->{}
        }
        // The first button checks every row.
        qib1.setOnClickListener(SelectAllClickListener(adapter))
        qib2.setOnClickListener {
            SaveDialog.show(mContext, type,object :OnClickpostionListener{
                override fun onPostionClick(pos: Int) {
                    // Choice 1 deletes the checked items from models; any other choice saves each
                    // checked item and returns the list unchanged.
                    if (pos==1){
                        for(temp in adapter.checkdata) {
                            models.remove(temp)
                        }
                        val toast=Toast.makeText(this@EdithsActivity,"删除成功",Toast.LENGTH_SHORT)
                        toast.show()
                        adapter.notifyDataSetChanged()
                        // Reassigns the activity's intent property to a fresh Intent that carries
                        // the updated list as the result.
                        intent= Intent()
                        intent.putParcelableArrayListExtra("models",models)
                        setResult(Activity.RESULT_OK,intent)
                        finish()
                    }else{
                        for(temp in adapter.checkdata) {
                            temp.save()
                        }
                        val toast=Toast.makeText(this@EdithsActivity,"存储成功",Toast.LENGTH_SHORT)
                        toast.show()
                        adapter.notifyDataSetChanged()
                        intent= Intent()
                        intent.putParcelableArrayListExtra("models",models)
                        setResult(Activity.RESULT_OK,intent)
                        finish()
                    }

                }

            })


        }
    }

    override fun getLayoutId(): Int= R.layout.activity_edit_hs
    // Row-tap listener that flips the tapped item's checked state in check mode and otherwise does
    // nothing.
    class ItemChildClickListener(private val adapter: HsAdapter) : OnItemClickListener {
        override fun onItemClick(
            adapter2: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            if (adapter.isCheckMode()){
                adapter.toggleCheck(adapter.data[position] as Hsmodel)
            }

        }

    }

    // Checks every item currently in the adapter; bound to qib1.
    class SelectAllClickListener(private val adapter: HsAdapter) : View.OnClickListener {
        override fun onClick(view: View) {
            adapter.checkAll(adapter.data)
        }
    }



}
