package com.dalvavio.smsec.plugin.spamprotection.gui.quarantine;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.plugin.spamprotection.filter.FilterReason;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

/**
 * Abstract superclass for quarantine items (SMS, call, MMS).
 */
abstract class QuarantineItem implements Serializable {

    /**
     * Items are serialized into dialog arguments, and changing this id makes previously saved
     * items unreadable.
     */
    private static final long serialVersionUID = -571949548541630271L;
    /**
     * For SMS items, this defines the maximum preview length of the short text which is shown in the list view
     */
    protected static final int SMS_PREVIEW_LENGTH = 32;
    protected static final String SMS_DEFAULT_PREVIEW_TEXT = "---";
    private final long mId;
    /**
     * time of record in milliseconds since Unix epoch
     */
    private final long mTime;
    /**
     * source of incoming message (e.g. phone number)
     */
    private final String mSource;
    private final FilterReason mReason;


	/**
	 * Creates a human-readable string from the mTime variable which is the time when the log entry has been
	 * created in milliseconds since Unix epoch.
	 * 
	 * @return String
	 */
	public String getTimeString() 
	{
		// Medium date and short time, formatted in the device's default locale.
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
		return format.format(new Date(mTime));
	}

	public String getShortTimeString() {
		// Shows only the time when the item is from the same day as now, and only the date
		// otherwise. The same row therefore changes form after midnight.
		return (String) DateUtils.formatSameDayTime(mTime, System.currentTimeMillis(),
								DateFormat.SHORT, DateFormat.SHORT);
	}

	/**
	 * Returns the source of the item, e.g. the phone number.
	 */
	public String getSource() {
		return mSource;
	}
	
	/**
	 * Package-private, so only subclasses in this package can create items.
	 */
	QuarantineItem(long id, long time, String source, FilterReason reason) {
		mId = id;
		mTime = time;
		mSource = source;
		mReason = reason;
	}

	protected final FilterReason getReason() {
		return mReason;
	}

    public long getId() {
		return mId;
	}

    /**
     * Get item layout resource.
     */
    final int getLayout() {
        return SpamProtectionResources.LayoutRes.quarantinelistitem;
    }


    /**
     * Fills a row inflated from getLayout(). The row must contain the icon, logTime, logType and
     * logPreview ids, or the lookups return null.
     */
    public final void fillView(View view) {
		
		ImageView image = view.findViewById(SpamProtectionResources.IdRes.icon);
        image.setImageResource(getIconId());

		TextView time = view.findViewById(SpamProtectionResources.IdRes.logTime);
		time.setText(this.getShortTimeString());
		
		TextView event = view.findViewById(SpamProtectionResources.IdRes.logType);        
		event.setText(this.getSource());
		
		TextView preview = view.findViewById(SpamProtectionResources.IdRes.logPreview);
		// Both branches set the visibility, so the result never depends on what the view showed
		// before.
		if (this.secondaryInfoAvailable()) {
			preview.setVisibility(View.VISIBLE);
			preview.setText(getSecondaryString(view.getContext().getApplicationContext()));
		} else {
			preview.setVisibility(View.GONE);
		}
		
	}


	/**
	 * Creates and inflates the view for the per item dialog
	 * @param mContext
	 */
	public abstract View getDialogView(Context mContext);
	public abstract int getIconId();
	protected abstract boolean secondaryInfoAvailable();
	protected abstract String getSecondaryString(Context context);
	/**
	 * Tells the adapter's delete which kind of entry an id belongs to; call and message ids are
	 * handled separately.
	 */
	abstract boolean isCall();
	abstract boolean isMms();
	abstract int msgResId();
	
	
	

}
