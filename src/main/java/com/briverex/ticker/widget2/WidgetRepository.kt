/*
 * Wraps the widget box from DBBox with count, lookup, insert and removal helpers, building a fresh
 * query on each call over the Widget_ properties. Type filters match widgets whose type is any
 * value in the given IntArray. insert and update both write with put and differ only in that
 * insert returns put's Long result.
 */
package com.briverex.ticker.widget2

import com.briverex.ticker.bean.Widget
import com.briverex.ticker.bean.Widget_
import com.briverex.ticker.bean.enumeration.WidgetType
import com.briverex.ticker.db.DBBox

object WidgetRepository {

    fun count(): Long {
        return DBBox.widgetBox.count()
    }

    fun countByTypes(type: IntArray): Long {
        return DBBox.widgetBox.query().`in`(Widget_.type, type).build().count()
    }

    /**
     * True as soon as the box holds any widget, whatever its type.
     */
    fun hasWidgets(): Boolean {
        return count() > 0
    }

    fun existsById(id: Long): Boolean {
        return DBBox.widgetBox.query().equal(Widget_.id, id).build().count() > 0
    }

    fun findByTypes(type: IntArray): MutableList<Widget> {
        return DBBox.widgetBox.query().`in`(Widget_.type, type).build().find()
    }

    /**
     * 根据 ID 查询单个小部件
     */
    fun findById(widgetId: Int): Widget? {
        // Widens the Int id to Long, so it reads the same record as the Long overload.
        return DBBox.widgetBox.get(widgetId.toLong())
    }

    fun findById(widgetId: Long): Widget? {
        return DBBox.widgetBox.get(widgetId)
    }

    /**
     * 返回所有小部件
     */
    fun findAll(): List<Widget> {
        return DBBox.widgetBox.all
    }

    fun findMiniAndNormal(): List<Widget> {
        // Converts both enum values to their stored ints so that one in-query returns mini and
        // normal widgets together.
        val miniType = WidgetType.intValueOf(WidgetType.MINI)
        val normalType = WidgetType.intValueOf(WidgetType.NORMAL)
        return DBBox.widgetBox.query().`in`(Widget_.type, intArrayOf(miniType, normalType)).build().find()
    }

    fun getAllIds(): List<Int> {
        return findAll().map {
            // Ids beyond Int range are truncated.
            it.id.toInt()
        }
    }

    fun insert(widget: Widget): Long {
        return DBBox.widgetBox.put(widget)
    }

    fun removeById(id: Long) {
        DBBox.widgetBox.remove(id)
    }

    /**
     * 保存小部件的修改
     */
    fun update(widget: Widget) {
        DBBox.widgetBox.put(widget)
    }

    /**
     * 从数据库中删除指定的小部件
     */
    fun remove(widget: Widget) {
        DBBox.widgetBox.remove(widget)
    }

    fun removeAll() {
        DBBox.widgetBox.removeAll()
    }
}
