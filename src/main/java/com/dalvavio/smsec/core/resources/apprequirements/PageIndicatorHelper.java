/*
 * Drives the wizard's step indicator: a row of up to seven dots joined by six bars, looked up by
 * id in the activity's layout. hideUnusedPages hides the dots and bars beyond the page count.
 * updatePage maps a page index to that page's position and redraws the dots and bars. Dots before
 * the position show as done, the dot at it as current and later dots as pending, while bars before
 * it get the primary color. Only the current dot stays visible to screen readers and later takes
 * focus as a heading.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import resources.ColorIds;
import resources.DrawableIds;
import resources.StringIds;
import resources.ViewIds;

public class PageIndicatorHelper {
    /**
     * Kept in display order, because each loop compares its index with the current position.
     */
    private static int[] dotViewIds = new int[]{ViewIds.indicator_dot_1, ViewIds.indicator_dot_2, ViewIds.indicator_dot_3, ViewIds.indicator_dot_4, ViewIds.indicator_dot_5, ViewIds.indicator_dot_6, ViewIds.indicator_dot_7};
    private static int[] barViewIds = new int[]{ViewIds.indicator_bar_1, ViewIds.indicator_bar_2, ViewIds.indicator_bar_3, ViewIds.indicator_bar_4, ViewIds.indicator_bar_5, ViewIds.indicator_bar_6};

    /**
     * Each page count hides the dot one past it along with the bar leading to that dot; with 4
     * pages, dots 5–7 and bars 4–6 go. Counts above 6 hide nothing.
     */
    public static void hideUnusedPages(WelcomeActivity activity, AppRequirementWizard wizard) {
        // All hiding is skipped when the layout has no indicator dots.
        if (activity.findViewById(ViewIds.indicator_dot_1) != null) {
            // Hide unused dots
            if (wizard.getWizardPages().size() <= 6 && activity.findViewById(ViewIds.indicator_dot_7) != null) {
                activity.findViewById(ViewIds.indicator_dot_7).setVisibility(View.GONE);
                activity.findViewById(ViewIds.indicator_bar_6).setVisibility(View.GONE);
            }

            if (wizard.getWizardPages().size() <= 5 && activity.findViewById(ViewIds.indicator_dot_6) != null) {
                activity.findViewById(ViewIds.indicator_dot_6).setVisibility(View.GONE);
                activity.findViewById(ViewIds.indicator_bar_5).setVisibility(View.GONE);
            }

            if (wizard.getWizardPages().size() <= 4 && activity.findViewById(ViewIds.indicator_dot_5) != null) {
                activity.findViewById(ViewIds.indicator_dot_5).setVisibility(View.GONE);
                activity.findViewById(ViewIds.indicator_bar_4).setVisibility(View.GONE);
            }

            if (wizard.getWizardPages().size() <= 3 && activity.findViewById(ViewIds.indicator_dot_4) != null) {
                activity.findViewById(ViewIds.indicator_dot_4).setVisibility(View.GONE);
                activity.findViewById(ViewIds.indicator_bar_3).setVisibility(View.GONE);
            }

            if (wizard.getWizardPages().size() <= 2 && activity.findViewById(ViewIds.indicator_dot_3) != null) {
                activity.findViewById(ViewIds.indicator_dot_3).setVisibility(View.GONE);
                activity.findViewById(ViewIds.indicator_bar_2).setVisibility(View.GONE);
            }

            if (wizard.getWizardPages().size() <= 1 && activity.findViewById(ViewIds.indicator_dot_2) != null) {
                activity.findViewById(ViewIds.indicator_dot_2).setVisibility(View.GONE);
                activity.findViewById(ViewIds.indicator_bar_1).setVisibility(View.GONE);
            }
        }
    }

    public static void updatePage(WelcomeActivity activity, AppRequirementWizard wizard, int newPage) {

        // A page index of -1 leaves the indicators unchanged.
        if (newPage != -1) {
            // The indicator uses the page's position field, not the list index passed in.
            AppRequirementWizard.WizardSteps currentPage = wizard.getWizardPages().get(newPage);
            if (currentPage != null) {
                updateIndicators(activity, currentPage.position, wizard);
            }
        }
    }

    private static void updateIndicators(final WelcomeActivity activity, int currentPosition, AppRequirementWizard wizard) {
        // Spoken as one-based x of y: position 2 in a five-page wizard gives arguments 3 and 5.
        String accessibilityText = activity.getString(StringIds.a11y_format_xofy, currentPosition + 1, wizard.getWizardPages().size());

        int i = 0;
        for (int id : dotViewIds) {
            final ImageView dot = activity.findViewById(id);
            // Stops at the first id missing from the layout; dots hidden by hideUnusedPages are
            // still found and updated.
            if (dot == null) {
                break; // view may not be present if it is not used
            }
            if (currentPosition == i) {
                dot.setImageResource(DrawableIds.indicator_dot_current);
                dot.setContentDescription(accessibilityText);
                dot.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                // Focus, the focused event and the heading flag are applied 500 ms later through
                // the dot's message queue.
                dot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dot.setFocusable(true);
                        dot.requestFocus();
                        dot.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        dot.setAccessibilityHeading(true);
                    }
                }, 500);

            } else if (currentPosition > i) {
                dot.setImageResource(DrawableIds.indicator_dot_done);
                dot.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                dot.setFocusable(false);
            } else {
                dot.setImageResource(DrawableIds.indicator_dot_pending);
                dot.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                dot.setFocusable(false);
            }
            i++;
        }

        int j = 0;
        for (int id : barViewIds) {
            final View bar = activity.findViewById(id);
            if (bar == null) {
                break; // view may not be present if it is not used
            }
            // Bar j sits between dot j and dot j+1, so at position 2, bars 0 and 1 turn blue and
            // the rest take the tabs background.
            if (currentPosition > j) {
                bar.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), ColorIds.primary_blue));
            } else {
                bar.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), ColorIds.tabs_background));
            }
            j++;
        }

    }
}
