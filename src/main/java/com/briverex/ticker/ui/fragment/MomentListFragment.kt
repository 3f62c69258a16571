/*
 * Shows the non-archived moments in a RecyclerView. onCreateView wires the list to one adapter
 * that lives as long as the fragment, and each onResume reloads from MomentRepository, so changes
 * made elsewhere appear on return. Birthday rows use their own binding with the moment set on it.
 * Every row gets its name, date and countdown by view id, so both layouts must provide tv_name,
 * tv_date and tv_days.
 */
package com.briverex.ticker.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briverex.ticker.R
import com.briverex.ticker.activity.MomentActivity
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.databinding.FragmentMomentListBinding
import com.briverex.ticker.databinding.ItemBirthdayBinding
import com.briverex.ticker.util.request.CountdownFormatter
import com.briverex.ticker.util.request.formatCountdown
import com.briverex.ticker.widget2.MomentRepository

/** The home tab: the stored moments, each with its name and countdown; a tap opens its detail. */
class MomentListFragment : BaseFragment() {
    /**
     * Created with the fragment and kept across view recreation; onResume refills it.
     */
    private val adapter = MomentAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentMomentListBinding>(inflater, R.layout.fragment_moment_list, container, false)
        binding.root.findViewById<RecyclerView>(R.id.recycler_view).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The filtered list replaces the old one entirely, so notifyDataSetChanged rebinds every
        // row.
        adapter.moments = MomentRepository.getAllMoments().filter { !it.isArchived }
        adapter.notifyDataSetChanged()
        // tv_empty is visible only when no non-archived moment remains; the ?. chain skips this
        // when the view or the label is missing.
        view?.findViewById<View>(R.id.tv_empty)?.visibility = if (adapter.moments.isEmpty()) View.VISIBLE else View.GONE
    }

    private class MomentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var moments = listOf<Moment>()

        override fun getItemCount() = moments.size

        /**
         * Type 1 marks birthdays and 0 everything else; onCreateViewHolder picks the layout by it.
         */
        override fun getItemViewType(position: Int) = if (moments[position].type == MomentType.BIRTHDAY) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding: ViewDataBinding = if (viewType == 1) ItemBirthdayBinding.inflate(inflater, parent, false)
            else DataBindingUtil.inflate(inflater, R.layout.item_moment, parent, false)
            // The holder keeps no fields; bindings are recovered from the root view at bind time.
            return object : RecyclerView.ViewHolder(binding.root) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val moment = moments[position]
            val root = holder.itemView
            // getBinding returns the binding that onCreateViewHolder inflated for this root; only
            // birthday rows receive the moment as a variable.
            DataBindingUtil.getBinding<ViewDataBinding>(root).let { if (it is ItemBirthdayBinding) it.setMoment(moment) }
            root.findViewById<TextView>(R.id.tv_name).text = moment.name
            root.findViewById<TextView>(R.id.tv_date).text = CountdownFormatter.formatDate(moment)
            root.findViewById<TextView>(R.id.tv_days).text = moment.formatCountdown(hideZero = true)
            // The listener captures the moment bound now, so a recycled row opens the moment it
            // currently shows.
            root.setOnClickListener { MomentActivity.start(moment.id, it.context) }
        }
    }

    companion object {
        fun newInstance() = MomentListFragment()
    }
}
