package co.belrabex.onboard;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import d.a.a.a.h_2;

public class BaseActivity extends AppCompatActivity {

  @Override
  protected void attachBaseContext(Context newBase) {
    // Every activity extending this class gets its base context through h_2.a.
    super.attachBaseContext(h_2.a(newBase));
  }
}
