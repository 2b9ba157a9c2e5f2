/*
 * A LinearLayoutManager that has RecyclerView lay out extra pixels beyond the visible area, so
 * items are prepared before they scroll into view. The amount comes from a constructor argument or
 * the setter, and falls back to a fixed default.
 */
package com.zendadex.tamilnewspaper.tools;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class SpeedExtraCachingLayoutManager extends LinearLayoutManager {
    /**
     * Default amount of extra space to lay out offscreen when no positive value is set.
     */
    private static final int DEFAULT_EXTRA_LAYOUT_SPACE = 800;

    private Context context;
    /**
     * -1 marks the value as unset; any value of zero or less makes getExtraLayoutSpace return the
     * 800-pixel default.
     */
    private int extraLayoutSpace = -1;

    public SpeedExtraCachingLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    public SpeedExtraCachingLayoutManager(Context context, int extraLayoutSpace) {
        super(context);
        this.context = context;
        this.extraLayoutSpace = extraLayoutSpace;
    }

    public SpeedExtraCachingLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    public void setExtraLayoutSpace(int extraLayoutSpace) {
        this.extraLayoutSpace = extraLayoutSpace;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {

        // Only a positive value overrides the default, so setExtraLayoutSpace(0) gives 800 pixels
        // rather than turning extra layout off.
        if (extraLayoutSpace > 0) {
            return extraLayoutSpace;
        }
        return DEFAULT_EXTRA_LAYOUT_SPACE;
    }
}
