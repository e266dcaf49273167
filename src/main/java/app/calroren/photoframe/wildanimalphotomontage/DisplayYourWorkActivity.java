/*
 * Builds a vertical gallery at creation: each regular file in the app folder on external storage
 * becomes an ImageView, and a notice shows only when none was added.
 */
package app.calroren.photoframe.wildanimalphotomontage;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

/**
 * Shows the pictures saved in the app's folder, the one the splash screen prepares.
 */
public class DisplayYourWorkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_your_work);
        LinearLayout llPictures = findViewById(R.id.llPictures);
        // listFiles gives null when the folder is missing or is not a directory, which leaves the
        // list empty; the order of the files is not defined.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_path)).listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped; a file that does not decode still gets an ImageView,
                // just without a bitmap, so it still counts as a child below.
                if (file.isFile()) {
                    ImageView picture = new ImageView(this);
                    picture.setAdjustViewBounds(true);
                    picture.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                    llPictures.addView(picture);
                }
            }
        }
        findViewById(R.id.txtNoPictures).setVisibility(llPictures.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
