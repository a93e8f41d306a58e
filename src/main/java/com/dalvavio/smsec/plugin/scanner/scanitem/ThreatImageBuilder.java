/*
 * Maps a ThreatType to a color and symbol resource and applies them: setThreatColor colors a text
 * view, and addThreatImage creates a sized ImageView showing the symbol and appends it to a view
 * group. ThreatResources.getThreatResources picks the resource pair, ThreatImageSize sets the
 * image's layout parameters, and createThreatImage combines the two.
 */
package com.dalvavio.smsec.plugin.scanner.scanitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavio.smsec.core.sav.SavThreatResult.ThreatType;
import com.dalvavio.smsec.plugin.scanner.ColorIds;
import com.dalvavio.smsec.plugin.scanner.DrawableIds;
import com.dalvavio.smsec.plugin.scanner.IdResources;

import compat.ColorResolver;
import androidx.core.graphics.drawable.DrawableCompat;

public final class ThreatImageBuilder {

    /**
     * Symbol sizes, each backed by a dimension resource; OVERLAY also pins the image to the bottom
     * right of a RelativeLayout parent.
     */
    public enum ThreatImageSize {
        OVERLAY(IdResources.overlaySize),
        MEDIUM(IdResources.mediumSize);

        private final int mSize;

        ThreatImageSize(int pSize) {
            this.mSize = pSize;
        }

        // Lets the enclosing class apply the layout
        static void applyLayoutTo(ThreatImageSize size, ImageView symbolImage) {
            size.applyLayout(symbolImage);
        }

        private int getPixelSize(Context context) {
            // getDimension returns a float pixel value and the cast truncates it, e.g. 24.75
            // becomes 24.
            return (int) context.getResources().getDimension(mSize);
        }

        private void applyLayout(ImageView v) {
            // Width and height use the same dimension, so symbols are square.
            final RelativeLayout.LayoutParams lLayoutParams =
                    new RelativeLayout.LayoutParams(getPixelSize(v.getContext()),
                                                                   getPixelSize(v.getContext()));
            if (this.equals(OVERLAY)) {
                lLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            v.setLayoutParams(lLayoutParams);
        }
    }

    /**
     * Color and symbol resource pairs; SURVEILLANCE reuses the suspicious pair, and LOWREP uses
     * the PUA color with its own symbol.
     */
    public enum ThreatResources {
        THREAT(ColorIds.threatColor, DrawableIds.threatSymbol),
        SUSPICIOUS(ColorIds.suspiciousColor, DrawableIds.suspiciousSymbol),
        SURVEILLANCE(ColorIds.suspiciousColor, DrawableIds.suspiciousSymbol),
        PUA(ColorIds.puaColor, DrawableIds.puaSymbol),
        LOWREP(ColorIds.puaColor, DrawableIds.lowReputationSymbol);

        private final int mColor;
        private final int mSymbolImage;

        ThreatResources(int pColorId, int pSymbolImageId) {
            this.mColor = pColorId;
            this.mSymbolImage = pSymbolImageId;
        }

        public static ThreatResources getThreatResources(ThreatType pThreatType) {
            switch (pThreatType) {
            case THREAT:
                return THREAT;
            case SURVEILLANCE:
                return SURVEILLANCE;
            case LOW_REPUTATION:
                return LOWREP;
            case SUSPICIOUS:
                return SUSPICIOUS;
            case PUA:
                return PUA;
            default:
                // Any type not listed above, such as CLEAN, falls back to the low-reputation pair.
                return LOWREP;

            }
        }

        // Accessed from the enclosing class
        int getColor() {
            return mColor;
        }

        // Accessed from the enclosing class
        int getSymbolImage() {
            return mSymbolImage;
        }
    }

    public static void addThreatImage(final ViewGroup pViewGroup, final ThreatType pThreatType,
            final ThreatImageSize pSize) {
        final ImageView lIcon =
                createThreatImage(pViewGroup.getContext(),
                                  ThreatResources.getThreatResources(pThreatType), pSize);
        pViewGroup.addView(lIcon);
    }

    public static void setThreatColor(TextView pView, ThreatType pThreatType) {
        // ColorResolver turns the color resource id into a color value in the view's context.
        final int color =
                ColorResolver.getColor(pView.getContext(),
                                ThreatResources.getThreatResources(pThreatType).getColor());
        pView.setTextColor(color);
    }

    /**
     * Creates a symbol image which symbolizes the threat
     *
     * @param pContext the context to create the image in
     * @param pThreatResources the resources that shape the threat symbol
     * @param pSize the size of the symbol
     * @return the created symbol image
     */
    private static ImageView createThreatImage(final Context pContext,
            final ThreatResources pThreatResources, final ThreatImageSize pSize) {
        final ImageView lSymbolImage = new ImageView(pContext);
        // The size comes from the enum's dimension; for OVERLAY the parameters also carry the
        // bottom-right alignment rules.
        ThreatImageSize.applyLayoutTo(pSize, lSymbolImage);
        final Drawable image =
                ColorResolver.getDrawable(pContext,
                                                                  pThreatResources.getSymbolImage());
        // DrawableCompat.wrap returns a drawable that can be tinted through DrawableCompat on
        // older platform versions as well.
        lSymbolImage.setImageDrawable(DrawableCompat.wrap(image));

        return lSymbolImage;
    }
}
