package com.branerix.ln.hoursregistration.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.utilities.Utils;

/**
 * Barcode entry: the scanner delivers the code's text into the field, and OK returns it under
 * "extra_serial_num" with RESULT_OK.
 */
public class SerialBarCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText m_editText_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serial_bar_code);
        Utils.trackLogThread("SerialBarCodeActivity created");
        getSupportActionBar().setTitle(getString(R.string.scanBarcode));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        m_editText_code = (EditText) findViewById(R.id.serialBarCode_editText_code);
        findViewById(R.id.serialBarCode_button_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String code = m_editText_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) return;
        Utils.trackLogThread("scanned barcode " + code);
        Intent intent = new Intent();
        intent.putExtra("extra_serial_num", code);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
