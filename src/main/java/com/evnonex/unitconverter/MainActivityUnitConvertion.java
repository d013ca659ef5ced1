/*
 * Converts a length between the units picked in two spinners when the Convert button is clicked,
 * going through metres: the typed value times the source unit's factor, divided by the target
 * unit's factor, shown with up to six decimals and no trailing zeros. Text that does not parse as
 * a number marks the field with an error and empties the result.
 */
package com.evnonex.unitconverter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evnonex.utilitytools.R;

import java.text.DecimalFormat;

public class MainActivityUnitConvertion extends AppCompatActivity {
    /** Metres in one of each unit, in the order of R.array.length_units. */
    private static final double[] METRES = {0.001, 0.01, 1, 1000, 0.0254, 0.3048, 0.9144, 1609.344};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_convertion);
    }

    /** The Convert button's onClick. */
    public void convert(View button) {
        EditText value = findViewById(R.id.unitValue);
        Spinner from = findViewById(R.id.unitFrom);
        Spinner to = findViewById(R.id.unitTo);
        TextView result = findViewById(R.id.unitResult);
        try {
            // Example: 1 at position 7 gives 1609.344 m, and dividing by position 2's factor of 1
            // shows 1609.344.
            double metres = Double.parseDouble(value.getText().toString()) * METRES[from.getSelectedItemPosition()];
            result.setText(new DecimalFormat("#.######").format(metres / METRES[to.getSelectedItemPosition()]));
        } catch (NumberFormatException e) {
            value.setError("Enter a value");
            result.setText("");
        }
    }
}
