package co.belrabex.onboard;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BaseActivity extends AppCompatActivity {

  @Override
  protected void attachBaseContext(Context newBase) {
    // Every activity extending this class gets its base context through ViewPumpContextWrapper.wrap.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }
}
