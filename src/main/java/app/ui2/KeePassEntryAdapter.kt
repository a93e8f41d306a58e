/*
 * Binds a list of KeePass sources (an entry, a group, or an empty row leading to the parent group)
 * into RecyclerView rows that show an icon, a title and a subtitle. onBindViewHolder fills the
 * shared title, subtitle and bitmap fields, using bindEntry for entries. It then copies them into
 * the holder and clears them with reset.
 */
package app.ui2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.keepass.entry.KeePassSource
import com.dalvavio.keepasseditor.Colors
import com.dalvavio.keepasseditor.Drawables
import com.dalvavio.keepasseditor.KeepassDatabase
import com.dalvavio.keepasseditor.LayoutIds
import com.dalvavio.keepasseditor.StringIds
import com.dalvavio.keepasseditor.ViewIds
import com.dalvavio.keepasseditor.ui.views.KeePassEntryListFragment
import de.slackspace.openkeepass.domain.Entry
import de.slackspace.openkeepass.domain.Group
import org.apache.commons.lang3.StringUtils
import icons.IconCache

class KeePassEntryAdapter(
	private val context: Context,
	private val items: List<KeePassSource>,
	private val listFragment: KeePassEntryListFragment,
	private val onItemClick: (Int) -> Unit,
	private val onLongClick: (Int) -> Unit
) : RecyclerView.Adapter<KeePassEntryAdapter.EntryViewHolder>() {

	/**
	 * These fields hold the values for the row being bound. They belong to the adapter, so reset
	 * must run after every bind or the next row would inherit them.
	 */
	private var title = ""
	private var subtitle = ""
	private var bitmap: Bitmap? = null
	/**
	 * Set from listFragment in each onCreateViewHolder call. Reading it before the first holder is
	 * created throws.
	 */
	lateinit var fragment: KeePassEntryListFragment

	inner class EntryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		/**
		 * The non-null assertions make a layout that lacks any of these ids fail as soon as the
		 * holder is built.
		 */
		val iconView: ImageView = itemView.findViewById<ImageView>(ViewIds.entryIcon)!!
		val titleView: TextView = itemView.findViewById<TextView>(ViewIds.entryTitle)!!
		val subtitleView: TextView = itemView.findViewById<TextView>(ViewIds.entrySubtitle)!!
		init {
			// onBindViewHolder replaces these listeners with ones bound to the row's position.
			itemView.setOnClickListener {
				val position = bindingAdapterPosition
				if (position != RecyclerView.NO_POSITION) onItemClick(position)

			}
			itemView.setOnLongClickListener {
				onLongClick(bindingAdapterPosition)
				true
			}
		}
	}

	fun reset() {
		title = ""
		subtitle = ""
		bitmap = null
	}

	override fun onBindViewHolder(holder: EntryViewHolder, position: Int) {
		val keepassEntry = items[position]
		val resources = context.resources;
		val entry: Entry? = keepassEntry.entry
		val group: Group? = keepassEntry.group
		val isEmpty = keepassEntry.isEmpty()
		holder.titleView.contentDescription = null
		// A recycled holder may still show strike-through from an expired entry, so it is cleared
		// before bindEntry can set it again.
		holder.titleView.paintFlags = holder.titleView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
		holder.subtitleView.paintFlags = holder.subtitleView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
		if (entry != null) {
			bindEntry(entry, holder)
		} else if (group != null) {
			title = group.name
			val groupDescriptor = resources.getString(StringIds.groupSummaryFormat)
			// The format gets the subgroup count, then the entry count. For example, a group
			// holding 2 groups and 7 entries passes 2 and 7.
			subtitle = String.format(groupDescriptor, group.groups.size, group.entries.size)
			group.iconData?.let { data ->
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
			}
		} else if (isEmpty) {
			// A row with neither an entry nor a group, reported as empty, is the link back to the
			// parent group.
			title = ".."
			holder.titleView.contentDescription = context.getString(StringIds.parentGroupDescription)
		}

		holder.titleView.text = title
		holder.subtitleView.text = subtitle
		// A missing or undecodable icon leaves bitmap null, so the row falls back to a resource
		// icon chosen by the kind of row.
		bitmap?.let {
			holder.iconView?.setImageBitmap(it)
		}?:run {
			if (group != null) {
				holder.iconView?.setImageResource(Drawables.groupIcon)
			} else if (isEmpty) {
				holder.iconView?.setImageResource(Drawables.parentGroupIcon)
			} else{
				holder.iconView?.setImageResource(Drawables.defaultEntryIcon)
			}
		}

		val previousColor = ContextCompat.getColor(context, Colors.modifiedBackground)
		val defaultColor = ContextCompat.getColor(context, Colors.defaultBackground)
		if (keepassEntry.isModified) {
			holder.itemView.setBackgroundColor(previousColor)
		} else {
			holder.itemView.setBackgroundColor(defaultColor)
		}

		// Replaces the holder's listener. A click re-renders this row, except for the parent row,
		// and then reports its position.
		holder.itemView.setOnClickListener {
			if (!keepassEntry.isEmpty()) {
				notifyItemChanged(position)
			}
			onItemClick(position)
		}

		// Returning true consumes the long click.
		holder.itemView.setOnLongClickListener {
			notifyItemChanged(position)
			onLongClick(position)
			true
		}

		// Clears the fields, so an entry without a username shows an empty subtitle.
		reset()
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryViewHolder {
		fragment = listFragment
		val v = LayoutInflater.from(parent.context).inflate(LayoutIds.entryListItem, parent, false)
		return EntryViewHolder(v)
	}

	fun bindEntry(entry: Entry, holder: EntryViewHolder) {
		title = entry.title
		if (StringUtils.isNotEmpty(entry.username)) {
			val titleFormat = context.resources.getString(StringIds.usernameFormat)
			subtitle = String.format(titleFormat, entry.username)
		}
		val data: ByteArray
		// Expired entries get a fixed cached icon and struck-through text instead of their own
		// icon.
		if (entry.times.expires() && KeepassDatabase.isExpired(entry)) {
			data = IconCache.getIcon(45)
			holder.titleView.paintFlags = holder.titleView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
			holder.subtitleView.paintFlags = holder.subtitleView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
		} else {
			data = entry.iconData
		}
		// BitmapFactory returns null for bytes it cannot decode, which leads to the resource icon
		// fallback in onBindViewHolder.
		bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
	}

	override fun getItemCount() = items.size
}
