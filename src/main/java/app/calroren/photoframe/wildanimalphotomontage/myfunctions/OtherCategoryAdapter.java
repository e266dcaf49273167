/*
 * Reuses the large-card adapter with the width passed as both dimensions, which makes the items
 * square, and shows the icon instead of the banner.
 */
package app.calroren.photoframe.wildanimalphotomontage.myfunctions;

import android.content.Context;

import java.util.ArrayList;

import records.RecordAlpha;

/**
 * The other categories as small square items, each with its icon and name.
 */
public class OtherCategoryAdapter extends FamousCategoryAdapter {
    public interface ClickListener {
        void onOtherCategoryClick(int position);
    }

    public OtherCategoryAdapter(ArrayList<RecordAlpha> categories, Context context, int width, ClickListener listener) {
        // The method reference adapts this class's own ClickListener to the parent's, so taps
        // reach onOtherCategoryClick.
        super(categories, context, width, width, listener::onOtherCategoryClick);
    }

    @Override
    protected String getImageUrl(RecordAlpha category) {
        return category.getCategoryIcon();
    }
}
