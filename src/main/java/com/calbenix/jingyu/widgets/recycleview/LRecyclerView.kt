/*
 * Puts a list of header views before the rows of whatever adapter is set, by handing RecyclerView
 * an adapter of its own that wraps the given one. Positions coming from RecyclerView are shifted
 * down by the header count before they reach the inner adapter. The inner adapter's change notices
 * are shifted up by the same count through an observer registered on it. Headers take negative
 * view types, so the inner adapter has to keep to non-negative ones.
 */
package com.calbenix.jingyu.widgets.recycleview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView with header views above the rows of its adapter. The adapter is wrapped, so that
 * its changes reach its own rows, below the headers.
 */
class LRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /**
     * Header views in display order; a header's index is also its adapter position.
     */
    private val headers = ArrayList<View>()
    private var inner: Adapter<ViewHolder>? = null

    /**
     * Relays the inner adapter's notices at wrapper positions, for example with two headers an
     * inner insert at 0 becomes a wrapper insert at 2.
     */
    private val innerObserver = object : AdapterDataObserver() {
        override fun onChanged() = wrapper.notifyDataSetChanged()

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
            wrapper.notifyItemRangeChanged(positionStart + headers.size, itemCount)

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
            wrapper.notifyItemRangeChanged(positionStart + headers.size, itemCount, payload)

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
            wrapper.notifyItemRangeInserted(positionStart + headers.size, itemCount)

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
            wrapper.notifyItemRangeRemoved(positionStart + headers.size, itemCount)

        // A move is not offset but reported as a full data change.
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
            wrapper.notifyDataSetChanged()
    }

    private val wrapper = object : Adapter<ViewHolder>() {
        // With no inner adapter only the headers count, so no position ever reaches the inner!!
        // calls below.
        override fun getItemCount() = headers.size + (inner?.itemCount ?: 0)

        // Headers take the view types -1, -2, … so that they never meet the inner adapter's.
        override fun getItemViewType(position: Int) =
            if (position < headers.size) -1 - position
            else inner!!.getItemViewType(position - headers.size)

        // Negative types map back to header indexes: -1 gives headers[0], -2 gives headers[1],
        // each wrapped in an anonymous holder over that view.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            if (viewType < 0) object : ViewHolder(headers[-1 - viewType]) {}
            else inner!!.onCreateViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Header holders are not bound; they show the views passed to addHeaderView as they
            // are.
            if (position >= headers.size) inner!!.onBindViewHolder(holder, position - headers.size)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun setAdapter(adapter: Adapter<*>?) {
        // Detaching from the old adapter first stops its later changes from moving the wrapper's
        // rows.
        inner?.unregisterAdapterDataObserver(innerObserver)
        inner = adapter as Adapter<ViewHolder>?
        inner?.registerAdapterDataObserver(innerObserver)
        // RecyclerView holds only the wrapper, so getAdapter returns it rather than the adapter
        // passed in.
        super.setAdapter(wrapper)
    }

    fun addHeaderView(view: View) {
        headers.add(view)
        // A new header goes after the existing ones and before all inner rows, so only the rows
        // below it shift.
        wrapper.notifyItemInserted(headers.size - 1)
    }
}
