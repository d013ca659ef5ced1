/*
 * Converts an amount between two currencies using a rate fetched over HTTP. onClick parses the
 * amount and reads the spinners on the main thread, then starts a thread for the network call,
 * which Android forbids on the main thread. The thread reads the JSON body and takes the target
 * code's value under rates. It posts the formatted product back to the result view, or a fixed
 * message if anything fails.
 */
package com.evnonex.utilitytools.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evnonex.utilitytools.R;

import org.json.JSONObject;

import java.net.URL;
import java.util.Locale;
import java.util.Scanner;

public class CurrencyConverterFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_currency, container, false);
        view.findViewById(R.id.currencyConvert).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        EditText amount = getView().findViewById(R.id.currencyAmount);
        Spinner from = getView().findViewById(R.id.currencyFrom);
        Spinner to = getView().findViewById(R.id.currencyTo);
        TextView result = getView().findViewById(R.id.currencyResult);
        double value;
        try {
            value = Double.parseDouble(amount.getText().toString());
        } catch (NumberFormatException e) {
            amount.setError("Enter an amount");
            return;
        }
        String url = getString(R.string.rates_server_url) + from.getSelectedItem();
        String code = to.getSelectedItem().toString();
        // Emptied first, so no stale result shows while the request runs.
        result.setText("");
        new Thread(() -> {
            String text;
            try (Scanner body = new Scanner(new URL(url).openStream(), "UTF-8")) {
                // The \A delimiter matches only the start of input, so next() returns the whole
                // body.
                double rate = new JSONObject(body.useDelimiter("\\A").next()).getJSONObject("rates").getDouble(code);
                text = String.format(Locale.US, "%.2f %s", value * rate, code);
            } catch (Exception e) {
                text = "Rates server unreachable";
            }
            // A final copy, because the lambda can't capture text, which is assigned in two
            // places.
            String shown = text;
            result.post(() -> result.setText(shown));
        }).start();
    }
}
