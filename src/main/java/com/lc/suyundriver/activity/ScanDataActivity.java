/*
 * Collects express numbers from a Bluetooth barcode scanner or typed into a text box, and uploads
 * them as one comma-joined string to one of four requests chosen by the "tag" intent extra: 1
 * PostTransferScan, 2 PostArriveScan, 3 PostScanFen, 4 PostPickCode with status "1". Each scan is
 * stored in strMap under the running index num, appended to the box and counted. The per-tag
 * ScanUtil classes call back remove(i, code) to drop an entry and redraw the box from strMap.
 * Uploads run from the title-bar button and, when the box has text, from onPause; a reply code
 * "200" clears the box, the count and the collections.
 */
package com.lc.suyundriver.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bluetooth.prt.HPRTHelper;
import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;
import com.lc.suyundriver.conn.PostArriveScan;
import com.lc.suyundriver.conn.PostPickCode;
import com.lc.suyundriver.conn.PostScanFen;
import com.lc.suyundriver.conn.PostTransferScan;
import com.lc.suyundriver.util.ScanUtil;
import com.lc.suyundriver.util.ScanUtil1;
import com.lc.suyundriver.util.ScanUtil2;
import com.lc.suyundriver.util.ScanUtil4;
import com.lc.suyundriver.util.Util;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanDataActivity extends BaseActivity {

    private RelativeLayout rl_title_back;
    private TextView tv_scanned_num;
    private EditText ed_scandata;
    private String resultStr = "";
    /**
     * Request selector read from the intent: 1, 2, 3 or 4. Any other value, including the default
     * 0, makes scans store nothing and uploads send nothing, because every branch and switch case
     * tests only these four values.
     */
    private int tag;
    /**
     * Scratch list: submitData puts the whole box text here for upData, addData refills it from
     * dataSet, and a successful upload clears it.
     */
    private List<String> list = new ArrayList<>();
    String[] strArray = null;

    private List<String> list_result = new ArrayList<>();
    private List<String> listAAA = new ArrayList<>();
    /**
     * Only read by addData and emptied by the upload callbacks in this class.
     */
    private Set<String> dataSet = new HashSet<>();

    private String str = "";
    private String s = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_data);
        setTitleName("终端扫码");

        // The fallback is the field's current value, 0, so an intent without "tag" leaves the
        // screen inert.
        tag = getIntent().getIntExtra("tag", tag);
        setRightName("上传", R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fen = "";
                String jie = "";


                if (!ed_scandata.getText().toString().equals("")) {

                    String editTextStr2 = ed_scandata.getText().toString();
                    // Example: box text "A\nB" gives lines A and B; split drops trailing empty
                    // strings, so a final newline adds no entry, but a blank line in the middle
                    // becomes an empty entry.
                    String[] strs2 = editTextStr2.split("\n");

                    // Keys are line indexes; the map is emptied first so that lines of an earlier,
                    // longer upload are not sent again.
                    strMap2.clear();
                    for (int i = 0; i < strs2.length; i++) {
                        strMap2.put(i, strs2[i]);
                    }
                    Iterator it = strMap2.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        // Every line is followed by a comma, so lines A and B give "A,B,".
                        fen = fen + (String) entry.getValue() + ",";
                    }

                    // Only a single line loses its trailing comma ("A," becomes "A"); with two or
                    // more lines the final comma stays in the sent string.
                    if (strMap2.entrySet().size() == 1) {
                        fen = fen.substring(0, fen.length() - 1);
                    }

                    // Same tag-to-request mapping as submitData; tag 4 fills express_number rather
                    // than express_number_str and also sets status "1".
                    if (tag == 3) {

                        postScanFen.user_id = BaseApplication.BasePreferences.readUID();
                        postScanFen.express_number_str = fen;
                        postScanFen.execute();
                    } else if (tag == 1) {
                        postTransferScan.user_id = BaseApplication.BasePreferences.readUID();
                        postTransferScan.express_number_str = fen;
                        postTransferScan.execute();
                    } else if (tag == 2) {

                        postArriveScan.user_id = BaseApplication.BasePreferences.readUID();
                        postArriveScan.express_number_str = fen;
                        postArriveScan.execute();

                    } else if (tag == 4) {
                        postPickCode.user_id = BaseApplication.BasePreferences.readUID();
                        postPickCode.express_number = fen;
                        postPickCode.status = "1";
                        postPickCode.execute();

                    }
                }


                // Second upload pass: the codes collected from the scanner in strMap are sent only
                // when the box is empty, since the box already shows every code that strMap holds.
                if (ed_scandata.getText().toString().equals("") && strMap.entrySet().size() != 0) {
                    // Joins the scanner codes the same way as the box lines, one comma after each
                    // value.
                    Iterator it = strMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        jie = jie + (String) entry.getValue() + ",";
                    }
                    // Same rule as the box pass: only a single code drops its trailing comma.
                    if (strMap.entrySet().size() == 1) {
                        jie = jie.substring(0, jie.length() - 1);
                    }

                    if (tag == 3) {
                        postScanFen.user_id = BaseApplication.BasePreferences.readUID();
                        postScanFen.express_number_str = jie;
                        postScanFen.execute();
                    } else if (tag == 1) {
                        postTransferScan.user_id = BaseApplication.BasePreferences.readUID();
                        postTransferScan.express_number_str = jie;
                        postTransferScan.execute();
                    } else if (tag == 2) {
                        postArriveScan.user_id = BaseApplication.BasePreferences.readUID();
                        postArriveScan.express_number_str = jie;
                        postArriveScan.execute();
                    } else if (tag == 4) {
                        postPickCode.user_id = BaseApplication.BasePreferences.readUID();
                        postPickCode.express_number = jie;
                        postPickCode.status = "1";
                        postPickCode.execute();
                    }
                }

            }
        });
        initView();
        initBluetooth();
    }

    private void initView() {

        tv_scanned_num = (TextView) findViewById(R.id.tv_scanned_num);
        ed_scandata = (EditText) findViewById(R.id.ed_scandata);

        rl_title_back = (RelativeLayout) findViewById(R.id.rl_title_back);
        rl_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes first, then the home screen's refresh listener, if one is
                // registered, is told to reload.
                ScanDataActivity.this.finish();
                if (PickerHomeActivity.refreshListener != null) {
                    PickerHomeActivity.refreshListener.refresh();
                }
            }
        });
    }

    /**
     * 提交数据
     */
    private void submitData() {
        // The box's text, one number a line, is joined by upData into resultStr, which starts
        // empty on each pause.
        list.clear();
        // The text is trimmed and one "\n" is appended, so upData turns every line break into a
        // comma and then cuts exactly one: "A\nB" becomes "A\nB\n", then "A,B,", then "A,B".
        list.add(ed_scandata.getText().toString().trim() + "\n");
        resultStr = "";
        upData();
        // Values other than 1 to 4 match no case, so nothing is sent.
        switch (tag) {
            case 1:
                postTransferScan.user_id = BaseApplication.BasePreferences.readUID();
                postTransferScan.express_number_str = resultStr;
                postTransferScan.execute();
                break;
            case 2:
                postArriveScan.user_id = BaseApplication.BasePreferences.readUID();
                postArriveScan.express_number_str = resultStr;
                postArriveScan.execute();

                break;
            case 3:


                postScanFen.user_id = BaseApplication.BasePreferences.readUID();
                postScanFen.express_number_str = resultStr;
                postScanFen.execute();
                break;
            case 4:
                postPickCode.user_id = BaseApplication.BasePreferences.readUID();
                postPickCode.express_number = resultStr;
                postPickCode.status = "1";
                postPickCode.execute();
                break;
        }
    }


    private void initBluetooth() {
        // The scanner helper calls getdata with the raw bytes of each scan; everything below runs
        // once per scan.
        HPRTHelper.getHPRTHelper(getApplicationContext()).getGattData(new HPRTHelper.onGattdata() {
            @Override
            public void getdata(byte[] data) {
                // Scans are accepted only when a network is reported and it is mobile or Wi-Fi;
                // otherwise the scanner is disconnected and the screen closes once the disconnect
                // succeeds.
                if (Util.isNetworkConnected(context)) {
                    if (!Util.isMobileConnected(context) && !Util.isWifiConnected(context))//如果扫码枪连上手机而且没有网络。断开连接
                    {
                        HPRTHelper.getHPRTHelper(getApplicationContext()).disconnect(new HPRTHelper.onDisconnect() {
                            @Override
                            public void succeed() {
                                Log.e("dr", "断开连接");
                                finish();
                            }
                        });
                    } else {
                        // a keeps the scanner's text as sent, separators included, and is what
                        // gets appended to the box; dest is the same text with all whitespace
                        // removed and is what strMap stores.
                        String a = Util.byteASCIIstr(data);
                        // The alternatives strip tabs, carriage returns, newlines and any other
                        // whitespace runs, so "SF123 \r\n" becomes "SF123"; empty matches of \s*
                        // are replaced by nothing and leave the text unchanged.
                        Pattern pattern = Pattern.compile("\t|\r|\n|\\s*");
                        Matcher matcher = pattern.matcher(Util.byteASCIIstr(data));
                        String dest = matcher.replaceAll("");
                        if (tag == 3) {
                            // The code is keyed by num before num is incremented, so the index
                            // handed to ScanUtil below is the key that callback.remove later
                            // deletes.
                            strMap.put(num, dest);
                            // The counter shows strMap's size, which also drops when a remove
                            // callback deletes an entry.
                            tv_scanned_num.setText(strMap.size() + "");
                            ed_scandata.setText(ed_scandata.getText().toString() + a);
                            new ScanUtil(ScanDataActivity.this, ed_scandata, dest, num, callback);
                            num++;
                        } else if (tag == 1) {
                            strMap.put(num, dest);

                            tv_scanned_num.setText(strMap.size() + "");
                            ed_scandata.setText(ed_scandata.getText().toString() + a);
                            // Same flow as tag 3, but with ScanUtil1 and callback1.
                            new ScanUtil1(ScanDataActivity.this, ed_scandata, dest, num, callback1);
                            num++;

                        } else if (tag == 2) {
                            strMap.put(num, dest);
                            tv_scanned_num.setText(strMap.size() + "");
                            ed_scandata.setText(ed_scandata.getText().toString() + a);
                            // Same flow with ScanUtil2 and callback2.
                            new ScanUtil2(ScanDataActivity.this, ed_scandata, dest, num, callback2);
                            num++;
                        } else if (tag == 4) {
                            strMap.put(num, dest);
                            tv_scanned_num.setText(strMap.size() + "");
                            ed_scandata.setText(ed_scandata.getText().toString() + a);
                            // Same flow with ScanUtil4 and callback4.
                            new ScanUtil4(ScanDataActivity.this, ed_scandata, dest, num, callback4);
                            num++;
                        }
                    }
                } else//断开扫码枪
                {
                    // No network at all: the scanner is disconnected and the activity finishes in
                    // the success callback.
                    HPRTHelper.getHPRTHelper(getApplicationContext()).disconnect(new HPRTHelper.onDisconnect() {
                        @Override
                        public void succeed() {
                            Log.e("dr", "断开连接");
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * 向数据源中添加数据
     */
    private void addData() {
        // For tag 3 the box and counter are left as they are; for the other tags both are rebuilt
        // from dataSet.
        if (tag == 3) {

        } else {
            list.clear();
            for (String result : dataSet) {
                list.add(result);
            }
            String str = "";
            //将数组中的每一个数据显示在编辑框中展示
            for (int i = 0; i < list.size(); i++) {
                // Entries are concatenated with no separator added, so each value must carry its
                // own line break to appear on its own line.
                str += list.get(i);
            }
            ed_scandata.setText(str); //设置到编辑框中显示
            tv_scanned_num.setText(dataSet.size() + "");//显示已扫描的个数
        }

    }


    @Override
    protected void onPause() {
        // Any text left in the box is uploaded when the screen is paused, for example when the
        // user leaves it; an empty or whitespace-only box sends nothing.
        if (!TextUtils.isEmpty(ed_scandata.getText().toString().trim())) {  //编辑框中有数据的话执行下面的操作
            submitData();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The scanner connection is released when the activity is destroyed; the success callback
        // only logs.
        HPRTHelper.getHPRTHelper(getApplicationContext()).disconnect(new HPRTHelper.onDisconnect() {
            @Override
            public void succeed() {
                Log.e("dr", "断开连接");
            }
        });

    }


    /**
     * Request for tag 1; the same instance is reused by the button, onPause and every later
     * upload, with its fields overwritten before each execute.
     */
    private PostTransferScan postTransferScan = new PostTransferScan(new AsyCallBack<PostTransferScan.TransferScanInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostTransferScan.TransferScanInfo info) throws Exception {
            UtilToast.show(toast);
            // The screen and strMap are cleared only when the server code is "200". Any other
            // code shows the toast and keeps the data so it can be uploaded again.
            if (info.code.equals("200")) {
                ed_scandata.setText("");
                tv_scanned_num.setText("0");
                list.clear();
                dataSet.clear();
                strMap.clear();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // On failure only the toast is shown; the box, strMap and counter are kept for another
            // try.
            UtilToast.show(toast);
        }
    });

    /**
     * Request for tag 2; it keeps the same "200" rule as postTransferScan: clear on success, keep
     * everything otherwise.
     */
    private PostArriveScan postArriveScan = new PostArriveScan(new AsyCallBack<PostArriveScan.ArriveScanInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostArriveScan.ArriveScanInfo info) throws Exception {
            UtilToast.show(toast);
            if (info.code.equals("200")) {
                tv_scanned_num.setText("0");
                ed_scandata.setText("");
                list.clear();
                dataSet.clear();
                strMap.clear();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Request for tag 3, with the same "200" clear-on-success rule.
     */
    private PostScanFen postScanFen = new PostScanFen(new AsyCallBack<PostScanFen.ScanFenInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostScanFen.ScanFenInfo info) throws Exception {
            UtilToast.show(toast);
            if (info.code.equals("200")) {
                tv_scanned_num.setText("0");
                ed_scandata.setText("");
                list.clear();
                dataSet.clear();
                strMap.clear();

            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Request for tag 4, with the same "200" clear-on-success rule.
     */
    private PostPickCode postPickCode = new PostPickCode(new AsyCallBack<PostPickCode.PickCodeInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostPickCode.PickCodeInfo info) throws Exception {
            UtilToast.show(toast);
            if (info.code.equals("200")) {

                tv_scanned_num.setText("0");
                ed_scandata.setText("");
                list.clear();
                dataSet.clear();
                strMap.clear();

            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });


    /**
     * Appends each list entry to resultStr with its line breaks turned into commas, then removes
     * the last character; resultStr must be empty beforehand, which submitData ensures.
     */
    private void upData() {
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                resultStr = resultStr + list.get(i).replace("\n", ",");
            }
            // This assumes resultStr is non-empty and ends with the comma from the last line
            // break; submitData guarantees that by adding "\n" to the text.
            resultStr = resultStr.substring(0, resultStr.length() - 1);
        }
    }

    /**
     * Scan index, incremented once per accepted scan and never reset, even when strMap is cleared,
     * so keys stay unique and a removed index is never reused.
     */
    private int num = 0;


    /**
     * Called by ScanUtil with the index it was given; the key is removed and the box is redrawn
     * from the codes that remain.
     */
    private ScanUtil.ScanCallBack callback = new ScanUtil.ScanCallBack() {
        @Override
        public void remove(int i, String code) {

            // Removing a key that is already gone leaves the map unchanged, and the box is still
            // redrawn.
            strMap.remove(i);
            String old_result = "";
            for (Iterator it = strMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                int mapIndex = (int) entry.getKey();


                // Each remaining code is written on its own line, in the map's iteration order,
                // replacing whatever the box held before.
                old_result += entry.getValue() + "" + "\n";

            }
            ed_scandata.setText(old_result);
            // The counter is kept equal to strMap's size after each removal.
            tv_scanned_num.setText(strMap.size() + "");
        }
    };

    /**
     * Same removal and redraw as callback, for ScanUtil1 under tag 1.
     */
    private ScanUtil1.ScanCallBack callback1 = new ScanUtil1.ScanCallBack() {
        @Override
        public void remove(int i, String code) {
            strMap.remove(i);
            String old_result = "";
            for (Iterator it = strMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                int mapIndex = (int) entry.getKey();


                old_result += entry.getValue() + "" + "\n";

            }
            ed_scandata.setText(old_result);
            tv_scanned_num.setText(strMap.size() + "");
        }
    };


    /**
     * Same removal and redraw as callback, for ScanUtil2 under tag 2.
     */
    private ScanUtil2.ScanCallBack callback2 = new ScanUtil2.ScanCallBack() {
        @Override
        public void remove(int i, String code) {

            strMap.remove(i);
            String old_result = "";
            for (Iterator it = strMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                int mapIndex = (int) entry.getKey();


                old_result += entry.getValue() + "" + "\n";

            }
            ed_scandata.setText(old_result);
            tv_scanned_num.setText(strMap.size() + "");
        }
    };

    /**
     * Same removal and redraw as callback, for ScanUtil4 under tag 4.
     */
    private ScanUtil4.ScanCallBack callback4 = new ScanUtil4.ScanCallBack() {
        @Override
        public void remove(int i, String code) {

            strMap.remove(i);
            String old_result = "";
            for (Iterator it = strMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                int mapIndex = (int) entry.getKey();


                old_result += entry.getValue() + "" + "\n";

            }
            ed_scandata.setText(old_result);
            tv_scanned_num.setText(strMap.size() + "");
        }
    };


    /**
     * Holds the scanner codes by scan index. It is read by the upload button, written by the
     * Bluetooth callback and the remove callbacks, and cleared after a successful upload.
     */
    private Map<Integer, String> strMap = new HashMap<>();
    /**
     * The box's lines keyed by line index, rebuilt on each button press when the box has text and
     * read only by that upload pass.
     */
    private Map<Integer, String> strMap2 = new HashMap<>();
    private String re = "";

}
