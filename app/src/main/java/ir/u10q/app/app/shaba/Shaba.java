/*
 * Sends the entered number, trimmed, under ib to one of two endpoints; only the url differs
 * between the two buttons. The reply's name and income, or the server's message on failure, are
 * written to one result text. The buttons can be pressed in any order, and each press makes its
 * own request.
 */
package ir.u10q.app.app.shaba;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import ir.u10q.app.R;
import ir.u10q.app.base.BaseAppActivity;
import ir.u10q.app.model.JResInquiry;
import ir.u10q.app.model.JResponse;
import ir.u10q.app.util.ApiCallback;
import ir.u10q.app.util.ApiClient;
import ir.u10q.app.util.ApiConfig;
import ir.u10q.app.util.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IBAN (shaba) screen: the account holder's name is looked up for the number, then the
 * income is withdrawn to it.
 */
public class Shaba extends BaseAppActivity {

    private EditText shaba;
    private TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LayoutBuilder(this).setLayout(R.layout.layout_shaba).build();
        shaba = findViewById(R.id.edt_shaba);
        result = findViewById(R.id.txt_result_shaba);
        findViewById(R.id.shaba_back).setOnClickListener(v -> finish());
        // Inquiry and submit share send; the url alone tells them apart, and send checks it again
        // on success.
        findViewById(R.id.btn_inquiry_shaba).setOnClickListener(v -> send(ApiConfig.withdrawInquiryUrl));
        findViewById(R.id.btn_submit_shaba).setOnClickListener(v -> send(ApiConfig.withdrawSubmitUrl));
    }

    private void send(String url) {
        JSONObject body = new JSONObject();
        try {
            // Spaces around the number are dropped, and an empty field is still sent as an empty
            // string.
            body.put("ib", shaba.getText().toString().trim());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ApiClient.send(url, body, JResInquiry.class, new ApiCallback<JResInquiry>() {
            @Override
            public void onSuccess(JResponse<JResInquiry> response) {
                // For example, name A and income 500 show as "A - 500".
                result.setText(response.result.name + " - " + response.result.income);
                // a submitted withdrawal takes the whole income
                if (url.equals(ApiConfig.withdrawSubmitUrl)) AppSettings.getInstance().setIncome(0);
            }

            @Override
            public void onFailure(JResponse<JResInquiry> response) {
                // The server's message replaces any earlier result in the same text view.
                result.setText(response.message);
            }
        });
    }
}
