/*
 * Fills a grid with one image cell per emoji_item, showing the drawable resource id each item
 * holds. A cell is inflated only when the grid has no recycled view to pass back.
 */
package com.braroza.emojifusion.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.braroza.emojifusion.databinding.EmojiItemBinding
import com.braroza.emojifusion.model.emoji_item

class emoji_adapter(var context: Context, var arrayList: ArrayList<emoji_item>) : BaseAdapter() {

    override fun getCount(): Int = arrayList.size

    override fun getItem(position: Int): Any = arrayList[position]

    /**
     * The id is just the position, so ids stay unique only while the list is not reordered.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val binding = if (convertView == null) {
            // The cell is inflated with attachToRoot false because the grid adds the returned root
            // itself.
            EmojiItemBinding.inflate(LayoutInflater.from(context), parent, false)
        } else {
            // This binding assumes any recycled view is a root from this same emoji_item layout.
            EmojiItemBinding.bind(convertView)
        }
        binding.ivEmoji.setImageResource(arrayList[position].imagen)
        return binding.root
    }
}
