/*
 * A two-button screen whose caller tells the answers apart by the result, since only "yes" sets
 * one.
 */
package app.calroren.photoframe.wildanimalphotomontage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Asks whether to leave. "Yes" returns code "11", which closes the home screen; "no" just closes.
 */
public class ExitOurAppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.btnYes).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("code", "11"));
            finish();
        });
        // Finishing without setResult leaves RESULT_CANCELED and no data, which the home screen
        // treats as staying.
        findViewById(R.id.btnNo).setOnClickListener(v -> finish());
    }
}
