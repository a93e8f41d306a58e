/*
 * Shows a name-sorted list of one-time-password accounts in a RecyclerView and keeps each row's
 * code, progress indicator, colour and selection in step with the account bound to it. TOTP rows
 * get a TotpProgressUpdater registered in a shared queue, which other code can read through
 * getProgressUpdaters. Other rows get a refresh button that generates a code on demand and caches
 * it in a TemporaryCodeStore. Tapping a row copies its code through ClipboardCopier, and a long
 * press marks the row as selected and reports the account to the OnItemSelectedListener.
 */
package com.dalvavio.otp.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import account.OtpAccount;
import account.ResIdsTriple;
import account.StringRes;
import account.UiIds;
import account.UiLayouts;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.dalvavio.otp.OtpType;
import com.dalvavio.smsec.core.resources.ui.AccessibilityHelper;

import compat.ColorResolver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.lang3.StringUtils;

public class OtpListAdapter extends RecyclerView.Adapter<OtpListAdapter.OtpViewHolder> {

	/**
	 * Orders accounts by name ignoring case, so "bank" and "Bank" sort next to each other;
	 * setItems applies it.
	 */
	private static final Comparator<OtpAccount> nameComparator = (item1, item2) -> item1.getName().compareToIgnoreCase(item2.getName());

	private ArrayList<OtpAccount> items = new ArrayList<>();
	/**
	 * Holds codes generated through the refresh button, keyed by account label, so a rebound row
	 * can show the last code instead of the placeholder; replaced when the constructor receives a
	 * non-null store.
	 */
	private TemporaryCodeStore codeStore = new TemporaryCodeStore();
    /**
     * Holds one updater per bound TOTP row; onBindViewHolder adds and prunes entries by row view,
     * and the concurrent queue allows removal while it is being iterated.
     */
    private final ConcurrentLinkedQueue<TotpProgressUpdater> progressUpdaters = new ConcurrentLinkedQueue<>();
	
	/**
	 * The row view and account of the current long-press selection; both are set together and
	 * cleared together.
	 */
	private View selectedView = null;
	private OtpAccount selectedItem = null;
	private final OnItemSelectedListener listener;

	public interface OnItemSelectedListener {
		void onSelected(OtpAccount item);
	}

    public static class OtpViewHolder extends RecyclerView.ViewHolder {
	    private final TextView codeView;
	    private final TextView nameView;
        private final TextView issuerView;
	    private final View rowView;
        private final ImageView refreshIcon;
        private final CircularProgressBar progressBar;

	    public OtpViewHolder(View view) {
		    super(view);
		    codeView = view.findViewById(UiIds.codeView);
		    nameView = view.findViewById(UiIds.nameView);
            issuerView = view.findViewById(UiIds.issuerView);
		    rowView = view.findViewById(UiIds.rowView);
            refreshIcon = view.findViewById(UiIds.refreshIcon);
            progressBar = view.findViewById(UiIds.progressBar);
	    }

        /**
         * The ring and the refresh icon are shown exclusively, so a recycled row never displays
         * both.
         */
        public void showProgressBar() {
            refreshIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        public void showRefreshIcon() {
            progressBar.setVisibility(View.GONE);
            refreshIcon.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * A null codeStore keeps the adapter's own empty store. The list is kept by reference and
	 * sorted in place, so the caller's list changes order too.
	 */
	public OtpListAdapter(ArrayList<OtpAccount> items, TemporaryCodeStore codeStore, OnItemSelectedListener listener) {
		if (codeStore != null) {
			this.codeStore = codeStore;
		}
		setItems(items);
		this.listener = listener;
	}

	private void copyCode(Context context, OtpAccount item, View view) {
		ClipboardCopier.copyCodeToClipboard(context, item, codeStore);
	}

    private void setCodeText(Context context, TextView codeView, String code, int seconds, int totpCodeDescription) {
        codeView.setText(code);
        String description = context.getString(totpCodeDescription, seconds, code);
        codeView.setContentDescription(description);
    }

	/**
	 * Replaces any earlier listener on a recycled row, so a tap copies the code of the account
	 * bound now.
	 */
	private void bindClick(final OtpViewHolder holder, final Context context, final OtpAccount item) {
		holder.itemView.setOnClickListener(v -> copyCode(context, item, v));
	}

	private void bindLongClick(final OtpViewHolder holder, final OtpAccount item) {
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Restore the previously selected row's account colour first, so only one row
				// appears highlighted.
				if (selectedView != null && selectedItem != null) {
					setRowColor(selectedView, selectedItem);
				}

				v.setBackgroundResource(ResIdsTriple.rowSelected);
				selectedView = v;
				selectedItem = item;

				listener.onSelected(item);

				// Returning true consumes the long press, so the tap listener does not also copy
				// the code.
				return true;
			}
		});
	}

	private void setRowColor(View rowView, OtpAccount item) {
		try {
			rowView.setBackgroundColor(item.getColor().resolve());
		} catch (Exception e) {
			// Ignore, if color cannot be read or resolved.
		}
	}

	private void bindNextCodeButton(final OtpViewHolder holder, final Context ctx, final OtpAccount otp) {
		holder.refreshIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dim and disable the button first, so further taps cannot generate more codes
				// within the ten-second window.
				ImageViewCompat.setImageTintList((ImageView) v,
						ColorStateList.valueOf(ColorResolver.resolveColor(ctx, ResIdsTriple.refreshTintDisabled)));
				v.setEnabled(false);

				String code = otp.generateOtp(ctx);
				// Caching the code under the account label lets onBindViewHolder show it again
				// after the row scrolls out and back.
				codeStore.add(otp.getLabel(), code);
				holder.codeView.setText(code);
				String description = ctx.getString(StringRes.codeDescription, code);
                holder.codeView.setContentDescription(description);
				AccessibilityHelper.announceForClass(getClass(), ctx.getString(StringRes.codeCopied, code), ctx);

				// Re-enable the button after ten seconds
				new CountDownTimer(10 * 1000, 10 * 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
					}

					@Override
					public void onFinish() {
						// Runs once, since the tick interval equals the ten-second total; the
						// button is enabled again and gets its normal tint back.
						v.setEnabled(true);
						ImageViewCompat.setImageTintList((ImageView) v,
								ColorStateList.valueOf(
										ColorResolver.resolveColor(ctx, ResIdsTriple.refreshTint)));
					}
				}.start();
			}
		});
	}

	/**
	 * Blank values (null, empty or whitespace) hide the view with INVISIBLE rather than GONE, so
	 * the row keeps its layout; other values get text plus a spoken description formatted from
	 * resId.
	 */
	private void setTextOrHide(Context context, TextView textView, String value, int resId) {
		if (StringUtils.isBlank(value)) {
			textView.setVisibility(View.INVISIBLE);
		} else {
			textView.setText(value);
            textView.setContentDescription(context.getString(resId, value));
            textView.setVisibility(View.VISIBLE);
		}
	}

    public TemporaryCodeStore getCodeStore() {
        return codeStore;
    }

    /**
     * Returns the live queue, not a copy, so callers see additions and removals made while
     * binding.
     */
    public ConcurrentLinkedQueue<TotpProgressUpdater> getProgressUpdaters() {
        return progressUpdaters;
    }

    public OtpAccount getSelectedItem() {
        return selectedItem;
    }

    @Override
	public void onBindViewHolder(final OtpViewHolder holder, int position) {
		// A null account or context ends binding before any view is touched.
		final OtpAccount otp = items.get(position);
		Context context = holder.itemView.getContext();
		if (otp == null || context == null) {
			return;
		}
		setTextOrHide(context, holder.nameView, otp.getName(), StringRes.nameDescription);
        setTextOrHide(context, holder.issuerView, otp.getIssuer(), StringRes.issuerDescription);
        boolean keepProgressUpdater = false;
        // Reconciles the updaters for this row view: one tracking the same account is kept so no
        // duplicate is added below, and one tracking a different account is dropped. This runs for
        // every row type, so a row recycled from TOTP to another type stops getting countdown
        // updates.
        for (TotpProgressUpdater progressUpdater : progressUpdaters) {
            if (progressUpdater.getRowView().equals(holder.itemView)) {
                if (progressUpdater.getItem().equals(otp)) {
                    keepProgressUpdater = true;
                } else {
                    progressUpdaters.remove(progressUpdater);
                }
            }
        }
		if (otp.getType().equals(OtpType.TOTP)) {
			// The code is generated on the spot and described with the seconds left; the updater
			// then keeps both fresh.
			setCodeText(context, holder.codeView, otp.generateOtp(context), otp.getRemainingSeconds(), StringRes.totpCodeDescription);
            holder.showProgressBar();
            if (!keepProgressUpdater) {
                TotpProgressUpdater progressUpdater = new TotpProgressUpdater(
                        otp, holder.codeView, holder.itemView, holder.progressBar);
                progressUpdaters.add(progressUpdater);
            }
		} else {
			// Other types show the last cached code, or six dashes with a no-code description
			// until the refresh button is pressed.
			if (codeStore.contains(otp.getLabel())) {
				String code = codeStore.getCode(otp.getLabel());
                setTextOrHide(context, holder.codeView, code, StringRes.codeDescription);
			} else {
				holder.codeView.setText("------");
                holder.codeView.setContentDescription(context.getString(StringRes.noCodeDescription));
			}
			holder.showRefreshIcon();
			bindNextCodeButton(holder, context, otp);
		}

		// Selection is matched by account equality, not by view, so the highlight follows the
		// account when rows are recycled.
		if (selectedItem != null && selectedItem.equals(otp)) {
			holder.rowView.setBackgroundResource(ResIdsTriple.rowSelected);
		} else {
			setRowColor(holder.rowView, otp);
		}
		bindClick(holder, context, otp);
		bindLongClick(holder, otp);
	}

	@Override
	public OtpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(UiLayouts.otpListItem, parent, false);
        return new OtpViewHolder(view);
	}

	public void clearSelection(OtpAccount item) {
		// Resets the row of the given item if it is the selected one.
		if (selectedView == null
				|| selectedItem == null
				|| !selectedItem.equals(item)) {
			return;
		}

		// Both fields are cleared, so a later long press does not restore this row's colour a
		// second time.
		setRowColor(selectedView, selectedItem);
		selectedView = null;
		selectedItem = null;
	}

	public void setItems(ArrayList<OtpAccount> items) {
		this.items = items;
        items.sort(nameComparator);
        // Every row is redrawn, since sorting may have moved any position.
        notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

}
