/*
 * Lists the result screen's entries, one item_finish row per FinishItemModel. updateData replaces
 * the held copy and redraws every row. onBindViewHolder fills the icon, title, content and button
 * text, then wires both the row and its button to the same EventBus post.
 */
package com.calbenix.jingyu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.calbenix.jingyu.R
import com.calbenix.jingyu.model.FinishItemModel
import com.calbenix.jingyu.utils.bus.EventBusMessage
import com.calbenix.jingyu.utils.bus.EventType
import org.greenrobot.eventbus.EventBus

/**
 * The result screen's list. A click on a row posts EventBusMessage(FINISH_ITEM_CLICK,
 * Pair(securityEntryItemType, position)).
 */
class FinishItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter keeps its own copy, so later changes to the caller's list show only after the
     * next updateData.
     */
    private val list = ArrayList<FinishItemModel>()

    fun updateData(list: List<FinishItemModel>) {
        this.list.clear()
        this.list.addAll(list)
        // The whole data set is invalidated, so every visible row is rebound with the new
        // contents.
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_finish, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        val view = holder.itemView
        view.findViewById<ImageView>(R.id.finish_item_icon).setImageResource(item.securityImageRes)
        view.findViewById<TextView>(R.id.finish_item_title).text = item.securityTitle
        view.findViewById<TextView>(R.id.finish_item_content).text = item.securityContent
        val button = view.findViewById<TextView>(R.id.finish_item_button)
        button.text = item.securityButtonText
        // position is the index at bind time. Since updateData rebinds all rows, the Pair's second
        // value matches the item's index in list.
        val click = { _: View ->
            EventBus.getDefault().post(EventBusMessage(EventType.FINISH_ITEM_CLICK, Pair(item.securityEntryItemType, position)))
        }
        view.setOnClickListener(click)
        button.setOnClickListener(click)
    }
}
