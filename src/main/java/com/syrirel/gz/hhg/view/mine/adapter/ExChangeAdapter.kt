/*
 * Binds a list of ExchangeBean items into RecyclerView rows that show an image, a title and a
 * number, and passes row taps to an optional listener. The caller fills the list with setNewData
 * and registers a listener with setOnItemClickListener. onBindViewHolder reads the list by
 * position each time a row is shown.
 */
package com.syrirel.gz.hhg.view.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.domain.ExchangeBean

class ExChangeAdapter(val context: Context) :
    RecyclerView.Adapter<ExChangeAdapter.ViewHolder>() {
    var onItemClickListeners: OnItemClickListeners? = null
    var list: List<ExchangeBean> = ArrayList<ExchangeBean>()

    /**
     * Only the reference is replaced and nothing here triggers a redraw, so the caller has to
     * notify the adapter afterwards.
     */
    fun setNewData(list: ArrayList<ExchangeBean>) {
        this.list = list
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView? = itemView.findViewById(R.id.ivItemExchangeImg)
        var title: TextView? = itemView.findViewById(R.id.tvItemExchangeTitle)
        var num: TextView? = itemView.findViewById(R.id.tvItemExchangeNum)
        var parent: RelativeLayout? = itemView.findViewById(R.id.rlItemParent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.exchange_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // imgUrl is parsed with toInt, so Glide loads it as a drawable resource id; a non-numeric
        // value throws NumberFormatException while the row is bound.
        holder.img?.let { Glide.with(context).load(list[position].imgUrl.toInt()).into(it) }
        holder.title?.text = list[position].title
        holder.num?.text = list[position].num
        holder.parent?.setOnClickListener {
            // The position passed on is the one captured when this row was bound.
            onItemClickListeners?.onClick(it, position)
        }
    }

    fun setOnItemClickListener(onItemClickListeners: OnItemClickListeners) {
        this.onItemClickListeners = onItemClickListeners
    }

    interface OnItemClickListeners {
        fun onClick(v: View, position: Int)
    }

}
