/*
 * Fills the LitePal database from the formula/formula.json asset as a three-level tree of parents,
 * children and items, then reads it back one level at a time. After each row is saved, its
 * generated id is copied into its children's parentId or childId. findChildren and findItems
 * filter on exactly those fields, so they return rows only after initFormulaData has run.
 */
package com.draletro.drawcm.util

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.draletro.drawcm.entity.FormulaChild
import com.draletro.drawcm.entity.FormulaItem
import com.draletro.drawcm.entity.FormulaParent
import org.litepal.LitePal

/**
 * 公式数据初始化与查询工具：
 * - 从 formula/formula.json 解析公式结构并入库 LitePal
 * - 提供父项、子项、条目的查询
 */
object FormulaDataLoader {

    private fun log(message: String) {
        Log.d("FormulaUtils", message)
    }

    /**
     * 已有 12 条父项时直接返回；否则清空后重新导入，成功返回 true。
     */
    fun initFormulaData(): Boolean {
        val count = LitePal.count(FormulaParent::class.java)
        log("initData count=$count")
        // Only a count of exactly 12 counts as complete; any other count, including more than 12,
        // starts a full reimport.
        if (count == 12) return true
        LitePal.deleteAll(FormulaParent::class.java)
        var success = false
        try {
            val json = AssetUtils.readAssetText("formula/formula.json")
            // If Gson returns null, nothing is saved but success is still set to true.
            val ans: ArrayList<FormulaParent>? = Gson().fromJson(json, object : TypeToken<ArrayList<FormulaParent>>() {}.type)
            ans?.forEach { parent ->
                parent.save()
                // parent.save() must run first so that parent.id holds the generated key copied
                // into each child.
                parent.data.forEach { child ->
                    child.parentId = parent.id
                    child.save()
                    // child.save() above has already filled child.id, which each item points back
                    // to.
                    child.data.forEach { item ->
                        item.childId = child.id
                        item.save()
                    }
                }
            }
            // This is reached only after every row is saved. An exception while reading, parsing
            // or saving jumps to the catch, and rows saved so far stay in place.
            success = true
            log("initData success")
        } catch (e: Exception) {
            success = false
            log("initData fail")
            e.printStackTrace()
        }
        return success
    }

    /**
     * Returns a new list that may be empty but is never null; a null result from find is treated
     * like no rows.
     */
    fun findChildren(parentId: Long): ArrayList<FormulaChild> {
        val result = arrayListOf<FormulaChild>()
        LitePal.where("parentId=?", parentId.toString())
            .find(FormulaChild::class.java)?.let {
                if (it.isNotEmpty()) result.addAll(it)
            }
        return result
    }

    fun findItems(childId: Long): ArrayList<FormulaItem> {
        val result = arrayListOf<FormulaItem>()
        LitePal.where("childId=?", childId.toString())
            .find(FormulaItem::class.java)?.let {
                if (it.isNotEmpty()) result.addAll(it)
            }
        return result
    }

    fun findParents(): ArrayList<FormulaParent> {
        val result = arrayListOf<FormulaParent>()
        LitePal.findAll(FormulaParent::class.java)?.let {
            if (it.isNotEmpty()) result.addAll(it)
        }
        return result
    }
}
