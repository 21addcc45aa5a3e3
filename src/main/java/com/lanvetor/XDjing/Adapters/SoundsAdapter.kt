/*
 * Shows a list of Audio rows in a RecyclerView and narrows it by a text query over title and
 * artist. The adapter keeps the full list and a filtered list. Binding, item count and position
 * lookups all read the filtered list, which starts as the same list and is replaced only when a
 * filter pass publishes. Each holder sets its text at once and loads the cover on its own thread,
 * and clicks and finished filter passes go to the shared listener.
 */
package com.lanvetor.XDjing.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvetor.XDjing.DataSource.Audio
import com.lanvetor.XDjing.R
import java.util.Locale

class SoundsAdapter(
    var soundsList: ArrayList<Audio>?,
    var listener: RecyclerViewClickListener?
) : RecyclerView.Adapter<SoundsAdapter.ViewHolder>(), Filterable {

    /**
     * Backs every row index, so positions handed to callers refer to this list, not to soundsList.
     */
    private var soundsListFiltered: ArrayList<Audio>?

    init {
        soundsListFiltered = soundsList
    }

    interface RecyclerViewClickListener {
        fun onClick(view: View, position: Int)
        fun onUpdate()
    }

    class ViewHolder(v: View, private val listener: RecyclerViewClickListener?)
        : RecyclerView.ViewHolder(v), View.OnClickListener {

        private var titleTextView: TextView
        private var artistTextView: TextView
        private var timeTextView: TextView
        private var coverImage: ImageView
        private var thread: Thread? = null

        init {
            titleTextView = v.findViewById(R.id.title_text_view)
            artistTextView = v.findViewById(R.id.artist_text_view)
            timeTextView = v.findViewById(R.id.time_text_view)
            coverImage = v.findViewById(R.id.cover_image)
            v.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // adapterPosition is RecyclerView.NO_POSITION (-1) when the row has no bound position,
            // and getContentWithPosition returns null for that.
            listener!!.onClick(view, adapterPosition)
        }

        fun setAudio(audio : Audio) {
            // A recycled holder may still have a loader for its previous Audio; it is interrupted
            // and replaced, so its late result fails the check in the posted block.
            thread?.interrupt()
            thread = null
            // Resets to the placeholder first, so the previous row's cover is not shown while the
            // new one loads.
            coverImage.setImageResource(R.drawable.default_sound_cover)
            // Load the cover off the main thread, then show it on the UI thread
            thread = Thread {
                val coverBitmap = audio.coverBitmap
                val loader = Thread.currentThread()
                // Views may only be changed on the UI thread; a null bitmap falls back to the
                // placeholder. A row rebound meanwhile has a newer loader, and this cover is dropped.
                coverImage.post {
                    if (thread != loader) return@post
                    if (coverBitmap != null) {
                        coverImage.setImageBitmap(coverBitmap)
                    } else {
                        coverImage.setImageResource(R.drawable.default_sound_cover)
                    }
                }
            }
            thread?.let {
                it.start()
            }
            titleTextView.text = audio.title
            artistTextView.text = audio.artist
            timeTextView.text = audio.duration
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sounds_adapter_item, parent, false)
        return ViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setAudio(soundsListFiltered!![position])
    }

    override fun getItemCount(): Int {
        return soundsListFiltered!!.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                // Runs on a worker thread, so the rows' list changes only in publishResults.
                val filtered = if (charString.isEmpty()) {
                    soundsList
                } else {
                    val filteredList = ArrayList<Audio>()
                    for (row in soundsList!!) {
                        if (row.title.lowercase(Locale.getDefault()).contains(charString.lowercase(Locale.getDefault())) || row.artist.lowercase(Locale.getDefault()).contains(charString.lowercase(Locale.getDefault()))) {
                            filteredList.add(row)
                        }
                    }
                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Runs on the UI thread: the new list replaces the old one before the RecyclerView
                // is told to redraw, and the listener hears of the change last.
                soundsListFiltered = filterResults.values as ArrayList<Audio>
                notifyDataSetChanged()
                listener?.onUpdate()
            }
        }
    }

    fun getContentWithPosition(position: Int): Audio? {
        val size = itemCount
        // Bounds are checked against the filtered count, so with 3 visible rows positions 0 to 2
        // return rows while -1 or 3 return null.
        return if (position < 0 || size <= position) null else soundsListFiltered!![position]
    }

}
