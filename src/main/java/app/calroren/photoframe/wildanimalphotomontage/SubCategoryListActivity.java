/*
 * Shows the name held in AppValues.categoryName at creation rather than anything from the starting
 * intent, so the caller must set that field before it starts this screen.
 */
package app.calroren.photoframe.wildanimalphotomontage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Opens for the category chosen in MainCategoryListActivity and shows its name.
 */
public class SubCategoryListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        TextView txtCategoryName = findViewById(R.id.txtCategoryName);
        txtCategoryName.setText(AppValues.categoryName);
    }
}
