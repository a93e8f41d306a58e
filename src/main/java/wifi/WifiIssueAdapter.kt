/*
 * Shows Wi-Fi issues in a RecyclerView where each row displays its issue's name text, except the
 * one selected row, which shows its description instead. A click updates selectedPosition and,
 * after a delay on the main looper, rebinds the list so the text swap appears.
 */
package wifi

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.tracking.WifiIssueLayouts
import app.tracking.ViewIds
import com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity.WifiIssue

class WifiIssueAdapter(
    private val context: Context,
    private val wifiIssues: ArrayList<WifiIssue>
) : RecyclerView.Adapter<WifiIssueAdapter.WifiIssueViewHolder>() {

    /**
     * A value of -1 means no row is selected, and at most one row is selected at a time.
     */
    private var selectedPosition = -1

    class WifiIssueViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = itemView.requireViewById(ViewIds.wifiIssueText)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): WifiIssueViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(WifiIssueLayouts.wifiIssueItem, viewGroup, false)
        return WifiIssueViewHolder(v)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(viewHolder: WifiIssueViewHolder, position: Int) {
        // For example, with selectedPosition 2, row 2 shows descriptionId and every other row
        // shows nameId.
        viewHolder.textView.text = context.getText(
            if (this.selectedPosition == position) this.wifiIssues[position].descriptionId
            else this.wifiIssues[position].nameId
        )
        viewHolder.itemView.setOnClickListener { view: View? ->
            this.toggleSelection(
                position,
                view
            )
        }
    }

    // Tapping the selected item deselects it; the list is refreshed after a short delay.
    private fun toggleSelection(position: Int, v: View?) {
        this.selectedPosition = if (this.selectedPosition == position) -1 else position

        // Each tap posts its own refresh after 350 ms, so rapid taps schedule several rebinds.
        Handler(Looper.getMainLooper()).postDelayed({ this.notifyDelayed() }, 350)
    }

    private fun notifyDelayed() {
        // Every row is rebound because both the previously selected row and the newly selected row
        // change their text.
        notifyDataSetChanged()
    }

    override fun getItemCount() = wifiIssues.size
}
