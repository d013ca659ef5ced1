/*
 * Hosts one of three tool fragments (currency, BMI or compass) in a single container and sets the
 * action bar title to match. The choice comes from the "frag" string extra that the launching
 * activity sets. Any other value leaves the container empty and the title unchanged.
 */
package com.evnonex.utilitytools;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evnonex.utilitytools.fragments.BMICalculateFragment;
import com.evnonex.utilitytools.fragments.CompassFragment;
import com.evnonex.utilitytools.fragments.CurrencyConverterFragment;

public class AllConversionActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_conversion);
        String sFrag="";
        if(getIntent()!=null)
         sFrag=getIntent().getStringExtra("frag");
        if(sFrag.contentEquals("curr")) {
            getSupportActionBar().setTitle("Currency");
            // replace removes whatever the holder already shows, so only the chosen fragment is
            // present.
            getFragmentManager().beginTransaction().replace(R.id.mainFragmentHolder, new CurrencyConverterFragment()).commit();
        }
        else if(sFrag.contentEquals("bmi")) {
            getSupportActionBar().setTitle("BMI");
            getFragmentManager().beginTransaction().replace(R.id.mainFragmentHolder, new BMICalculateFragment()).commit();
        }
        else if(sFrag.contentEquals("compass")) {
            getSupportActionBar().setTitle("Compass");
            getFragmentManager().beginTransaction().replace(R.id.mainFragmentHolder, new CompassFragment()).commit();
        }
    }
}
