package com.lanvetor.XDjing.Adapters

import android.content.Context
import android.media.MediaMetadataRetriever
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvetor.XDjing.R

import java.io.File
import java.util.ArrayList
import java.util.Locale

class PlaylistAdapter(private var context: Context?, arrayList: ArrayList<File>?): RecyclerView.Adapter<PlaylistAdapter.ViewHolder>(), Filterable {

    /**My Delegate*/
    interface PlaylistAdapterDelegate {
        fun playWithIndex(index: Int)
        fun onDeleteClick(position: Int)
        fun onEditClick(position: Int)
        fun onShareClick(position: Int)
        fun onUpdate()
    }

    /**Views*/
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var imageButton: ImageButton = v.findViewById(R.id.play_btn)
        var nameTextView: TextView = v.findViewById(R.id.name_text_view)
        var timeTextView: TextView = v.findViewById(R.id.time_text_view)
        var deleteButton: ImageButton = v.findViewById(R.id.item_delete)
        var editButton: ImageButton = v.findViewById(R.id.item_edit)
        var shareButton: ImageButton = v.findViewById(R.id.item_share)
        var progressBar: ProgressBar = v.findViewById(R.id.progress_bar_circle)
    }

    /**Private Set Up*/
    private var mDataSet: ArrayList<File>? = arrayList
    /**
     * Starts as the same list instance as mDataSet. An empty query later points it back at that
     * instance.
     */
    internal var mDataSetFiltered: ArrayList<File>? = arrayList
    private var recyclerView: RecyclerView? = null

    /**Public Set Up*/
    var delegate: PlaylistAdapterDelegate? = null
    /**
     * Index into the full list of the file shown as playing; -1 matches no row. Every change
     * rebinds all rows so only that row shows the pause icon.
     */
    var playingIndex = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var mGestureDetector: GestureDetector? = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }

        override fun onLongPress(e: MotionEvent) {
        }
    })

    /**Search Members*/
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                // An empty query restores the full list. Otherwise it keeps files whose name
                // contains the query, ignoring case in the default locale. This runs on a worker
                // thread, so the rows' list changes only in publishResults.
                val filtered = if (charString.isEmpty()) {
                    mDataSet
                } else {
                    val filteredList: ArrayList<File> = ArrayList()
                    mDataSet!!.forEach {
                        if (it.name.lowercase(Locale.getDefault()).contains(charString.lowercase(Locale.getDefault()))) {
                            filteredList.add(it)
                        }
                    }
                    filteredList as ArrayList<File>
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Rows now show this filtered list; the delegate still gets indices into mDataSet.
                mDataSetFiltered = filterResults.values as ArrayList<File>
                notifyDataSetChanged()
                delegate?.onUpdate()
            }
        }
    }

    /**
     * Replacing the data also drops any active filter.
     */
    fun setmDataSet(mDataSet: ArrayList<File>?) {
        this.mDataSet = mDataSet
        this.mDataSetFiltered = mDataSet
        notifyDataSetChanged()
    }

    /**Click Recyclerview Methods*/
    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                return mGestureDetector!!.onTouchEvent(event)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_playlist, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record = mDataSetFiltered!![position]
        val index = mDataSet!!.indexOf(record)
        /**Name*/
        holder.nameTextView.text = record.name.replace(".wav", "")
        /**Duration*/
        val retriever = MediaMetadataRetriever()
        val dur = try {
            retriever.setDataSource(record.path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        } finally {
            retriever.release()
        }
        // The duration metadata is in milliseconds, so 83500 becomes 83.5 seconds.
        holder.timeTextView.text = stringTimeFromFloat((dur!!.toFloat() / 1000))
        /**Icon*/
        if (playingIndex == index) {
            holder.imageButton.setImageResource(R.drawable.ic_pause)
        } else {
            holder.imageButton.setImageResource(R.drawable.ic_play)
        }
        // A three-digit duration leaves an empty string, so toInt throws, and a shorter one has
        // no last three digits to drop. The bar then keeps whatever max the recycled holder
        // already had.
        try {
            // Max in whole seconds: the millisecond duration without its last three digits
            holder.progressBar.max = StringBuffer(dur).delete(dur.length - 3, dur.length).toString().toInt()
        } catch (e: NumberFormatException) {
        } catch (e: StringIndexOutOfBoundsException) {
        }
        /**Clicks*/
        holder.imageButton.setOnClickListener { delegate!!.playWithIndex(index) }
        // The index is captured at bind time, and the delegate must be set before any click.
        holder.deleteButton.setOnClickListener { delegate!!.onDeleteClick(index) }
        holder.editButton.setOnClickListener { delegate!!.onEditClick(index) }
        holder.shareButton.setOnClickListener { delegate!!.onShareClick(index) }
    }

    /**Format*/
    fun stringTimeFromFloat(time: Float): String {
        // For 3725 seconds: min 62, hr 1, remMin (3725 - 3600) / 60 = 2, sec 5, giving the long
        // format. Under an hour, the short format uses minutes and seconds only.
        val min = (time / 60).toInt()
        val hr = (min / 60)
        var remMin = 0
        if (hr > 0) {
            remMin = ((time - (hr * 60 * 60)) / 60).toInt()
        } else {
            remMin = (time / 60).toInt()
        }
        val sec = (time.toInt() % 60)
        return if (hr > 0) {
            String.format(context!!.getString(R.string.timeFormat), hr, remMin, sec)
        } else {
            String.format(context!!.getString(R.string.shortTimeFormat), remMin, sec)
        }
    }

    override fun getItemCount(): Int { return mDataSetFiltered!!.size }

    /**Progress Bar Member*/
    fun progressTime(currentTime: Float): Int {
        // Truncates toward zero, so 12.9 becomes 12.
        return (currentTime.toInt())
    }
}
