/*
 * Computes body mass index from a weight in kilograms and a height in centimetres when the
 * calculate button is clicked, and shows it to one decimal with its class. read parses a field
 * and, on empty or non-numeric text, marks it with an error and returns null. Both fields are read
 * before the check, so each bad one gets marked, and then the result is cleared.
 */
package com.evnonex.utilitytools.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evnonex.utilitytools.R;

import java.util.Locale;

public class BMICalculateFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bmi, container, false);
        view.findViewById(R.id.bmiCalculate).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        TextView result = getView().findViewById(R.id.bmiResult);
        Double kg = read(R.id.bmiWeight);
        Double cm = read(R.id.bmiHeight);
        if (kg == null || cm == null) {
            result.setText("");
            return;
        }
        // Dividing the squared centimetres by 10000 gives square metres: 70 kg at 175 cm is 70 /
        // 3.0625 = 22.857, shown as 22.9 normal.
        double bmi = kg / (cm * cm / 10000);
        String bmiClass = bmi < 18.5 ? "underweight" : bmi < 25 ? "normal" : bmi < 30 ? "overweight" : "obese";
        result.setText(String.format(Locale.US, "%.1f %s", bmi, bmiClass));
    }

    private Double read(int id) {
        EditText field = getView().findViewById(id);
        try {
            return Double.valueOf(field.getText().toString());
        } catch (NumberFormatException e) {
            field.setError("Required");
            return null;
        }
    }
}
