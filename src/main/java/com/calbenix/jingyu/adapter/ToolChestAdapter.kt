/*
 * Shows the tool chest as sections. A section of type 1002 gets a bare FrameLayout that FAdsNative
 * fills with a native ad; any other type gets item_tool_chest with its title and one item_tool row
 * per tool. Each tool row posts its clickType and its index within the section on EventBus.
 * setData swaps the whole list but asks for only one position to be redrawn.
 */
package com.calbenix.jingyu.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.calbenix.jingyu.R
import com.calbenix.jingyu.model.ToolChestUIModel
import com.calbenix.jingyu.model.ToolUIModel
import com.calbenix.jingyu.utils.bus.EventBusMessage
import com.calbenix.jingyu.utils.bus.EventType
import com.calbenix.jingyu.utils.checkNotification
import com.library.ads.FAdsNative
import com.library.ads.FAdsNativeSize
import org.greenrobot.eventbus.EventBus

/**
 * The tool chest's sections: a titled list of tools, or (type 1002) the row that hosts a native
 * ad. A click on a tool posts EventBusMessage(TOOL_ITEM_CLICK, Pair(clickType, index in its
 * section)).
 */
class ToolChestAdapter(private var list: List<ToolChestUIModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only position is rebound, so other rows keep their old binding until they are recycled or
     * rebound.
     */
    fun setData(list: List<ToolChestUIModel>, position: Int) {
        this.list = list
        notifyItemChanged(position)
    }

    override fun getItemCount() = list.size

    /**
     * The section type doubles as the view type, so ad rows and tool rows never share a holder.
     */
    override fun getItemViewType(position: Int) = list[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == TYPE_ADS) FrameLayout(parent.context)
        else LayoutInflater.from(parent.context).inflate(R.layout.item_tool_chest, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = list[position]
        val context = holder.itemView.context
        if (section.type == TYPE_ADS) {
            // The cast requires the RecyclerView's context to be an Activity. The ad is requested
            // again on every bind of this row.
            FAdsNative().show(
                context as Activity, "TOOL_NATIVE_PLACEMENT_ID", FAdsNativeSize.NATIVE_375x255,
                holder.itemView as ViewGroup, null, "TOOL_NATIVE_SCENARIO_ID"
            )
            return
        }
        holder.itemView.findViewById<TextView>(R.id.tool_chest_title).text = section.title
        val items = holder.itemView.findViewById<LinearLayout>(R.id.tool_chest_items)
        // Holders are reused, so rows from a previous section are cleared before this section's
        // tools are added.
        items.removeAllViews()
        section.list.forEachIndexed { index, tool ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_tool, items, false)
            row.findViewById<ImageView>(R.id.tool_icon).setImageResource(tool.iconRes)
            row.findViewById<TextView>(R.id.tool_name).text = tool.name
            row.findViewById<TextView>(R.id.tool_desc).text = tool.desc
            // The notification manager shows a dot until it has been opened (SP_FIRST_NOTIFICATION).
            val dot = tool.clickType == ToolUIModel.ClickType.NOTIFY && context.checkNotification()
            row.findViewById<View>(R.id.tool_dot).visibility = if (dot) View.VISIBLE else View.GONE
            row.setOnClickListener {
                // index counts within the section, not the adapter, so tools in different sections
                // can post the same index.
                EventBus.getDefault().post(EventBusMessage(EventType.TOOL_ITEM_CLICK, Pair(tool.clickType, index)))
            }
            items.addView(row)
        }
    }

    companion object {
        private const val TYPE_ADS = 1002
    }
}
