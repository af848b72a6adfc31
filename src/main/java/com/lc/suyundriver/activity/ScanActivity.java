/*
 * Reuses the scanning screen with its own title; on the first code found it returns that code as
 * the barCode extra with RESULT_OK and closes.
 */
package com.lc.suyundriver.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 扫描快递单号（绑定单号）：扫描同 CaptureActivity，扫到的单号以 barCode 返回 RESULT_OK
 */
public class ScanActivity extends CaptureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleName("扫描单号");
    }

    @Override
    protected void onCode(String code) {
        setResult(RESULT_OK, new Intent().putExtra("barCode", code));
        finish();
    }
}
