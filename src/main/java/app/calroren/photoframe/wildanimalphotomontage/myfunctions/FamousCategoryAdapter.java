/*
 * Binds a list of RecordAlpha to inflated category cards, sizing each card's root to the given
 * width and its image to the given height. Images load through the application's shared Volley
 * ImageLoader from the URL that getImageUrl picks, which subclasses override. Taps report the
 * holder's current adapter position to the listener.
 */
package app.calroren.photoframe.wildanimalphotomontage.myfunctions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import app.calroren.photoframe.wildanimalphotomontage.Global;
import app.calroren.photoframe.wildanimalphotomontage.R;
import records.RecordAlpha;

/**
 * Trending categories as large cards, width by height, each with its banner and name.
 */
public class FamousCategoryAdapter extends RecyclerView.Adapter<FamousCategoryAdapter.ViewHolder> {
    public interface ClickListener {
        void onFamousCategoryClick(int position);
    }

    /**
     * Kept by reference, not copied, so later changes to the list show only after the adapter is
     * notified.
     */
    private final ArrayList<RecordAlpha> categories;
    private final Context context;
    private final int width;
    private final int height;
    private final ClickListener listener;

    public FamousCategoryAdapter(ArrayList<RecordAlpha> categories, Context context, int width, int height, ClickListener listener) {
        this.categories = categories;
        this.context = context;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    /**
     * A hook for subclasses; OtherCategoryAdapter returns the icon instead of the banner.
     */
    protected String getImageUrl(RecordAlpha category) {
        return category.getCategoryBanner();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        // The width is set on the inflated params, so it overrides the layout's own width for
        // every card.
        view.getLayoutParams().width = width;
        return new ViewHolder(view, height);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RecordAlpha category = categories.get(position);
        holder.txtCategoryName.setText(category.getCategoryName());
        holder.imgCategory.setImageUrl(getImageUrl(category), Global.getInstance().getImageLoader());
        // getAdapterPosition is read at tap time, so it follows moves, but it can be NO_POSITION
        // (-1) if the item was removed. The listener must check the range; the tests show the list
        // screen toasts an error for a bad position.
        holder.itemView.setOnClickListener(v -> listener.onFamousCategoryClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final NetworkImageView imgCategory;
        final TextView txtCategoryName;

        ViewHolder(View view, int imageHeight) {
            super(view);
            imgCategory = view.findViewById(R.id.imgCategory);
            // The height is applied once per holder, and holders are reused at the same size.
            imgCategory.getLayoutParams().height = imageHeight;
            txtCategoryName = view.findViewById(R.id.txtCategoryName);
        }
    }
}
