/*
 * Shows a list of drawable resource ids as images in a RecyclerView, one ImageView per row, loaded
 * through Glide. setNewData swaps the backing list without notifying the adapter, so the caller
 * must trigger the refresh.
 */
package com.syrirel.gz.hhg.view.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.syrirel.gz.hhg.R

class ExChangeImgAdapter(val context: Context) :
    RecyclerView.Adapter<ExChangeImgAdapter.ViewHolder>() {
    private var list: List<Int> = ArrayList<Int>()
    fun setNewData(list: List<Int>) {
        this.list = list
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView? = itemView.findViewById(R.id.ivItemExchangeImg)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_exchange_img, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each Int is handed to Glide as a resource id; if the layout has no matching image view,
        // img is null and the row stays blank.
        holder.img?.let { Glide.with(context).load(list[position]).into(it) }
    }
}
