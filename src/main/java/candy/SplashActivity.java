/*
 * Shows the splash layout, looked up by name at runtime, then starts Main at once and finishes, so
 * Back does not return to the splash screen.
 */
package candy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import candy.utils.LoadResourceUtil;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LoadResourceUtil.getInstance().getResourceID("layout", "activity_splash", this));
        startActivity(new Intent(SplashActivity.this, Main.class));
        finish();
    }


}
