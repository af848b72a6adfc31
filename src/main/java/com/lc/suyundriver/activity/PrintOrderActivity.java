/*
 * Lists a courier's pending orders from the server, lets the user tick some of them, and prints a
 * shipping label for each ticked order on a Bluetooth printer. PostExeclList fills excelList,
 * which SearchOrderAdapter shows directly, while selectedOrder holds the ids of ticked rows and
 * drives the count on the print button. Pressing print opens DialogChoosePrint; each choice opens
 * a device picker, and onActivityResult sends the reply to printOrder (a text template sent
 * through PrinterHelper) or youzhengPrint (a label drawn with PrintPP_CPCL). Both paths send one
 * UpdateTracePost per ticked row and print inside its reply. They count those replies in
 * printedCount, and after the last one they post PostChangeBlStatus with all selected ids; a
 * success reply reloads the list and clears the selection.
 */
package com.lc.suyundriver.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;
import com.lc.suyundriver.adapter.SearchOrderAdapter;
import com.lc.suyundriver.bean.ExcelBean;
import com.lc.suyundriver.conn.PostChangeBlStatus;
import com.lc.suyundriver.conn.PostExeclList;
import com.lc.suyundriver.conn.UpdateTracePost;
import com.lc.suyundriver.dialog.DialogChoosePrint;
import com.lc.suyundriver.fragment.CourierHomeFragment;
import com.lc.suyundriver.widget.SelectAllCheckView;
import com.qr.print.PrintPP_CPCL;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilKeyBoard;
import com.zcx.helper.util.UtilToast;

import cpcl.PrinterHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The four views bound with isClick = true are exactly the four ids handled in onClick below.
 */
public class PrintOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the DeviceListActivity picker used by the PrintPP_CPCL path; the other
     * picker is started with the literal 3.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;//连接设备的请求code
    @BoundView(isClick = true, value = R.id.cv_selectAll)
    private SelectAllCheckView cv_selectAll;
    @BoundView(R.id.rl_title_right)
    private RelativeLayout rl_title_right;
    @BoundView(R.id.et_search)
    private EditText et_search;
    @BoundView(isClick = true, value = R.id.tv_title_right)
    TextView tv_title_right;
    @BoundView(isClick = true, value = R.id.tv_print)
    private TextView tv_print;

    @BoundView(isClick = true, value = R.id.tv_search)
    private TextView tv_search;
    @BoundView(R.id.xrv_search)
    private XRecyclerView xrv_search;
    private SearchOrderAdapter searchOrderAdapter;
    /**
     * The adapter is built with this same list instance, so loads clear and refill it in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<ExcelBean> excelList = new ArrayList<>();
    /**
     * Ids of ticked orders in the order they were ticked; its size is the number on the print
     * button and the number of trace replies both print paths wait for before posting the status
     * change.
     */
    private List<String> selectedOrder = new ArrayList<>();
    private PrintPP_CPCL printPP_cpcl;

    /**
     * Becomes true only after printPP_cpcl.connect succeeds in onActivityResult; while it is
     * false, youzhengPrint sends nothing for any row.
     */
    private boolean isConnected = false;
    /**
     * address and name are both cut from the DeviceListActivity result string, the address being
     * its last 17 characters.
     */
    private String address = "";//蓝牙地址
    private String name = "";//蓝牙名字


    /**
     * Last searched text; it stays null until a search runs, and it is sent again when the list
     * reloads after a successful status change.
     */
    private String keyword;

    /**
     * Pause in milliseconds between rows in youzhengPrint's loop; the loop sets it to 0 right
     * before each sleep.
     */
    private int interval;
    /**
     * Set while youzhengPrint's worker thread walks the list, so a call that arrives during that
     * loop starts nothing.
     */
    private boolean isSending = false;

    //本机底层蓝牙支持对象
    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * Sets the title, print label and title-bar button, creates the CPCL printer helper and gets
     * the default Bluetooth adapter, then initData starts the first list load and wires the list,
     * search box and adapter callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_order);
        setBackTrue();
        setTitleName(getString(R.string.toBeTaken));
        tv_print.setText("打印(0)");
        rl_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("大客户打印");

        //打印工具类
        printPP_cpcl = new PrintPP_CPCL();
        //获取本地蓝牙驱动
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        initData();
        // Registers CallBack, whose setOnRefresh reloads the list with the current type.
        setAppCallBack(new CallBack());
    }

    /**
     * Order type sent with every list request, "1" or "2"; the title-bar button flips it, and its
     * text names the type a tap switches to.
     */
    private String leixing = "1";
    private void initData() {
        postExeclList.user_id = BaseApplication.BasePreferences.readUID();
        postExeclList.keyword = "";
        postExeclList.type = leixing;
        // Every list request sets user_id, keyword and type on the shared postExeclList before
        // execute; the reply lands in its onSuccess below.
        postExeclList.execute();

        xrv_search.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);//设置下拉刷新样式
        xrv_search.setLoadingMoreProgressStyle(ProgressStyle.BallClipRotateMultiple);//设置加载更多样式
        xrv_search.setPullRefreshEnabled(true);//启用下拉刷新
        xrv_search.setLoadingMoreEnabled(false);//禁用上拉加载更多
        xrv_search.setLayoutManager(new LinearLayoutManager(context));
        searchOrderAdapter = new SearchOrderAdapter(context, excelList);
        xrv_search.setAdapter(searchOrderAdapter);
        searchOrderAdapter.setOnItemClickListener(new SearchOrderAdapter.OnItemClickListener() {
            // Adapter positions run one ahead of excelList indices (position 1 is excelList index
            // 0), hence the - 1 here and in onSelectClick.
            @Override
            public void onItemClick(View view , int position) {
                startActivity(new Intent(PrintOrderActivity.this, CourierOrderDetailActivity.class)
                        .putExtra("orderId", excelList.get(position - 1).getId()));

            }

            @Override
            public void onSelectClick(View view , int position) {
                if (!excelList.get(position - 1).isSelect) {//如果当前状态是非选中
                    excelList.get(position - 1).setSelect(true);
                    selectedOrder.add(excelList.get(position - 1).getId());
                    tv_print.setText("打印(" + selectedOrder.size() + ")");
                    // Example: with 3 rows, ticking the third makes selectedOrder size 3, equal to
                    // excelList size, so select-all turns on and the label reads 打印(3).
                    if (selectedOrder.size() == excelList.size()) {
                        cv_selectAll.setCheck(true);
                        tv_print.setText("打印(" + excelList.size() + ")");
                    }
                } else { //否则为选中
                    excelList.get(position - 1).setSelect(false);
                    // Looks for the row's id in selectedOrder, removes it and refreshes the count
                    // label.
                    for (int i = 0 ; i < selectedOrder.size() ; i++) {
                        if (selectedOrder.get(i).equals(excelList.get(position - 1).getId())) {
                            selectedOrder.remove(i);
                            tv_print.setText("打印(" + selectedOrder.size() + ")");
                        }
                    }
                    // Unticking any row means not every row is selected, so the select-all box is
                    // turned off if it was on.
                    if (cv_selectAll.isCheck()) {
                        cv_selectAll.setCheck(false);
                    }
                }
            }
        });

        xrv_search.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads with an empty keyword, whatever text is in the search
                // box.
                postExeclList.user_id = BaseApplication.BasePreferences.readUID();
                postExeclList.keyword = "";
                postExeclList.type = leixing;
                postExeclList.execute();
            }

            @Override
            public void onLoadMore() {
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v , int actionId , KeyEvent event) {
                // Other editor actions fall through so the keyboard handles them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard search action does the same as the tv_search button: it sends
                    // the trimmed text as keyword with the current type and closes the keyboard.
                    keyword = et_search.getText().toString().trim();
                    postExeclList.user_id = BaseApplication.BasePreferences.readUID();
                    postExeclList.keyword = keyword;
                    postExeclList.type = leixing;
                    postExeclList.execute();
                    UtilKeyBoard.closeKeybord(et_search);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_selectAll:
                // Select-all flips every row through the adapter and rebuilds selectedOrder from
                // excelList, so the ids and the row flags match; example: 5 rows give 打印(5),
                // unticking gives 打印(0) and an empty list.
                if (cv_selectAll.isCheck()) {
                    cv_selectAll.setCheck(false);
                    searchOrderAdapter.cancelSelectAll();
                    tv_print.setText("打印(" + 0 + ")");
                    selectedOrder.clear();
                } else {
                    cv_selectAll.setCheck(true);
                    searchOrderAdapter.selectAll();
                    selectedOrder.clear();

                    for (int i = 0 ; i < excelList.size() ; i++) {
                        selectedOrder.add(excelList.get(i).getId());
                    }

                    tv_print.setText("打印(" + excelList.size() + ")");

                }
                break;
            case R.id.tv_title_right:
                // A leixing other than "1" or "2" matches neither branch and is sent unchanged.
                if (leixing.equals("2")){
                    tv_title_right.setText("大客户打印");
                    leixing = "1";
                }else if (leixing.equals("1")){
                    tv_title_right.setText("普通打印");
                    leixing = "2";
                }
                // Switching type reloads with an empty keyword; the search box text is left as it
                // is.
                postExeclList.user_id = BaseApplication.BasePreferences.readUID();
                postExeclList.keyword = "";
                postExeclList.type = leixing;
                postExeclList.execute();
                break;
            case R.id.tv_print:
                // Printing needs at least one ticked order; otherwise only a toast is shown.
                if (selectedOrder.size() == 0) {
                    UtilToast.show("请选择订单");
                } else {
                    // Each dialog choice only opens a device picker; printing starts later from
                    // onActivityResult once the picker returns.
                    new DialogChoosePrint(context) {
                        @Override
                        protected void onNormal() {
                            Intent intent = new Intent(PrintOrderActivity.this, ActivityDeviceList.class);
                            // onActivityResult tests resultCode, not requestCode, against 3 to
                            // choose printOrder for this picker.
                            startActivityForResult(intent , 3);
                        }

                        @Override
                        protected void onYouZheng() {
                            Intent intent = new Intent(PrintOrderActivity.this, DeviceListActivity.class);
                            // An OK reply to this request connects printPP_cpcl and then runs
                            // youzhengPrint.
                            startActivityForResult(intent , REQUEST_CONNECT_DEVICE);
                        }

                        @Override
                        protected void onYouZhengBlack() {
                        }

                    }.show();
                }
                break;
            case R.id.tv_search:
                keyword = et_search.getText().toString().trim();
                postExeclList.user_id = BaseApplication.BasePreferences.readUID();
                postExeclList.keyword = keyword;
                postExeclList.type = leixing;
                postExeclList.execute();
                UtilKeyBoard.closeKeybord(et_search);
                break;
        }
    }


    /**
     * Shared request object for the order list: callers set user_id, keyword and type on it before
     * each execute.
     */
    private PostExeclList postExeclList = new PostExeclList(new AsyCallBack<PostExeclList.ExcelInfo>() {
        @Override
        public void onSuccess(String toast , int type , Object o , PostExeclList.ExcelInfo info) throws Exception {
            // When type is 0 the list is emptied first; for any other type the new rows are added
            // after the existing ones.
            if (type == 0) {
                excelList.clear();
            }
            excelList.addAll(info.excelBeanList);
            searchOrderAdapter.notifyDataSetChanged();
            if (excelList.size() == 0) {
                UtilToast.show("暂无数据");
            }
            // Every successful load resets the selection and the print count to zero, so no id
            // from an earlier list stays selected.
            selectedOrder.clear();
            tv_print.setText("打印(0)");
        }

        @Override
        public void onEnd(String toast , int type) throws Exception {
            xrv_search.loadMoreComplete();
            xrv_search.refreshComplete();
        }
    });

    /**
     * Posts the printed orders' status change: id takes a comma-joined list of order ids and
     * carry_id the current user id.
     */
    private PostChangeBlStatus postChangeBlStatus = new PostChangeBlStatus(new AsyCallBack<PostChangeBlStatus.ChangeInfo>() {
        @Override
        public void onSuccess(String toast , int type , Object o , PostChangeBlStatus.ChangeInfo info) throws Exception {
            // Only code "200" counts as success; then the list reloads with the last keyword and
            // type, the selection is cleared, and the static listener on CourierHomeFragment, when
            // set, is told to refresh with "2". Any other code shows the reply's toast.
            if (info.code.equals("200")) {
                postExeclList.user_id = BaseApplication.BasePreferences.readUID();
                postExeclList.keyword = keyword;
                postExeclList.type = leixing;
                postExeclList.execute();
                selectedOrder.clear();
                tv_print.setText("打印(0)");
                if (CourierHomeFragment.onRefreshPage != null) {
                    CourierHomeFragment.onRefreshPage.setOnRefresh("2");
                }
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast , int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Number of trace replies handled in the current print run; each run resets it, and it is
     * compared with selectedOrder size to find the last label.
     */
    private int printedCount;

    /**
     * Walks excelList on a worker thread and, while connected, sends UpdateTracePost for each
     * ticked row; the label is drawn and printed inside that request's success callback, with the
     * reply text as the remark.
     */
    private void youzhengPrint() {

        if (!isSending) {
            printedCount = 0;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    isSending = true;
                    for (int i = 0 ; i < excelList.size() ; i++) {
                        if (excelList.get(i).isSelect) {
                            // The printer stays connected for the whole batch, so every selected
                            // row sends its trace post and prints its label.
                            if (isConnected) {
                                // finalI keeps the row index for the callback, which runs after
                                // the loop variable has moved on.
                                final int finalI = i;
                                new UpdateTracePost(excelList.get(i).id,
                                        BaseApplication.BasePreferences.readUID(),
                                        new AsyCallBack<String>() {
                                            @Override
                                            public void onSuccess(String toast , int type , String ss) throws Exception {
                                                super.onSuccess(toast , type , ss);
                                                String str_sendaddres = excelList.get(finalI).getReceive_address();
                                                String str_sender = "";
                                                // Addresses longer than 18 characters are split into
                                                // the first 18 and the rest; example: a 25-character
                                                // address becomes 18 + 7 characters. The two parts
                                                // are drawn joined on one line below.
                                                if (str_sendaddres.length() > 18) {
                                                    str_sender = str_sendaddres.substring(18 , str_sendaddres.length());
                                                    str_sendaddres = str_sendaddres.substring(0 , 18);
                                                }

                                                // This variable takes getSend_address while
                                                // str_sendaddres took getReceive_address; the draw
                                                // calls below use them in that pairing.
                                                String str_receiveraddres = excelList.get(finalI).getSend_address();
                                                String str_receiver = "";
                                                if (str_receiveraddres.length() > 18) {
                                                    str_receiver = str_receiveraddres.substring(18 , str_receiveraddres.length());
                                                    str_receiveraddres = str_receiveraddres.substring(0 , 18);
                                                }

                                                //打印邮政标志图片
                                                InputStream inputStream_qr = context.getResources().openRawResource(R.raw.chinapost);
                                                BitmapDrawable mbitmapDrawable = new BitmapDrawable(inputStream_qr);
                                                Bitmap pL_bm = mbitmapDrawable.getBitmap();

                                                // Lays out one 576 by 1400 page in three blocks: a
                                                // top block with logo, barcode, route, receiver, QR
                                                // code and the blank weight, fee and signature
                                                // fields; a stub starting with a barcode at y 690;
                                                // and another from y 985.
                                                printPP_cpcl.pageSetup(576 , 1400);
                                                printPP_cpcl.drawGraphic2(10 , 40 , pL_bm.getWidth() , pL_bm.getHeight() , pL_bm);
                                                printPP_cpcl.drawBarCode(260 , 30 , excelList.get(finalI).getOrder_number() , 1 , 0 , 2 , 70);
                                                printPP_cpcl.drawText(300 , 105 , excelList.get(finalI).getOrder_number() , 10 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(125 , 145 , excelList.get(finalI).getSend_area_name() + "--" + excelList.get(finalI).getReceive_area_name() , 4 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(10 , 240 , 32 , 120 , "收 件" , 2 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(70 , 230 , 576 , 120 , excelList.get(finalI).getReceive_name() , 2 , 0 , 1 , false , false);
                                                printPP_cpcl.drawText(200 , 230 , 576 , 120 , excelList.get(finalI).getReceive_phone() , 2 , 0 , 1 , false , false);
                                                printPP_cpcl.drawText(70 , 265 , 576 , 120 , excelList.get(finalI).getReceive_area_name() + excelList.get(finalI).getReceive_street_name() , 2 , 0 , 1 , false , false);
                                                printPP_cpcl.drawText(70 , 300 , 576 , 120 , str_sendaddres + str_sender , 2 , 0 , 1 , false , false);
                                                printPP_cpcl.drawQrCode(420 , 370 , "http://weixin.qq.com/r/cC0hOVvE5AabrR9a93hi" , 0 , 3 , 3);
                                                printPP_cpcl.drawQrCode(420 , 1045 , "http://weixin.qq.com/r/cC0hOVvE5AabrR9a93hi" , 0 , 3 , 3);
                                                // The printed number is the row's index in excelList
                                                // plus one, not its rank among the ticked rows;
                                                // example: ticking only the third row prints 3.
                                                printPP_cpcl.drawText(475 , 500 , 576 , 120 , finalI + 1 + "" , 2 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(420 , 540 , 576 , 120 , excelList.get(finalI).getCname() , 2 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(420 , 580 , 576 , 120 , excelList.get(finalI).getCmobile() , 2 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(10 , 390 , "重量:" , 2 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(10 , 435 , "运费:" , 2 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(10 , 475 , "代收/签收人:" , 2 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(10 , 515 , "签收时间:" , 2 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(10 , 555 , "备注:" , 2 , 0 , 0 , false , false);
                                                // ss, the text of the UpdateTracePost reply, fills
                                                // the remark line.
                                                printPP_cpcl.drawText(70 , 555 , ss , 2 , 0 , 1 , false , false);
                                                printPP_cpcl.drawBarCode(10 , 690 , excelList.get(finalI).getOrder_number() , 1 , 0 , 2 , 55);
                                                printPP_cpcl.drawText(310 , 715 , excelList.get(finalI).getOrder_number() , 2 , 0 , 0 , false , false);

                                                printPP_cpcl.drawText(10 , 765 , 32 , 120 , "发件" , 2 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(50 , 760 , 576 , 120 , excelList.get(finalI).getSend_name() , 8 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(200 , 763 , 576 , 120 , excelList.get(finalI).getSend_phone() , 8 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(50 , 782 , 576 , 120 , excelList.get(finalI).getSend_area_name() + excelList.get(finalI).getSend_street_name() , 8 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(50 , 805 , 320 , 120 , str_receiveraddres + str_receiver , 8 , 0 , 0 , false , false);

                                                printPP_cpcl.drawText(10 , 850 , 32 , 120 , "收件" , 2 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(50 , 849 , 576 , 120 , excelList.get(finalI).getReceive_name() , 8 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(200 , 849 , 576 , 120 , excelList.get(finalI).getReceive_phone() , 8 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(50 , 872 , 576 , 120 , excelList.get(finalI).getReceive_area_name() + excelList.get(finalI).getReceive_street_name() , 8 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(50 , 896 , 320 , 120 , str_sendaddres + str_sender , 8 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(400 , 750 , 150 , 120 , "快递送达，经收件人或收件人(寄件人)允许的代收件人签字快递送达，经收件人或收件人(寄件人)允许的代收件人签字" , 8 , 0 , 0 , false , false);


                                                printPP_cpcl.drawBarCode(10 , 985 , excelList.get(finalI).getOrder_number() , 1 , 0 , 2 , 55);
                                                printPP_cpcl.drawText(65 , 1045 , excelList.get(finalI).getOrder_number() , 2 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(310 , 985 , "重量:" , 2 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(310 , 1015 , "运费:" , 2 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(10 , 1100 , 32 , 120 , "发件" , 2 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(50 , 1080 , 576 , 120 , excelList.get(finalI).getSend_name() , 8 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(200 , 1080 , 576 , 120 , excelList.get(finalI).getSend_phone() , 8 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(50 , 1110 , 576 , 120 , excelList.get(finalI).getSend_area_name() + excelList.get(finalI).getSend_street_name() , 8 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(50 , 1140 , 350 , 120 , str_receiveraddres + str_receiver , 8 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(10 , 1220 , 32 , 120 , "收件" , 2 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(50 , 1200 , 576 , 120 , excelList.get(finalI).getReceive_name() , 8 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(200 , 1200 , 576 , 120 , excelList.get(finalI).getReceive_phone() , 8 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(50 , 1230 , 576 , 120 , excelList.get(finalI).getReceive_area_name() + excelList.get(finalI).getReceive_street_name() , 8 , 0 , 0 , false , false);
                                                printPP_cpcl.drawText(50 , 1260 , 490 , 120 , str_sendaddres + str_sender , 8 , 0 , 0 , false , false);

                                                // Sends the finished page to the printer; the next
                                                // selected row's callback sets up a fresh page.
                                                printPP_cpcl.print(0 , 1);

                                                // Once the last selected label is printed, the
                                                // status change is posted with every selected id;
                                                // its reply reloads the list.
                                                if (++printedCount < selectedOrder.size()) {
                                                    return;
                                                }
                                                // Joins ids with a trailing comma and then cuts the
                                                // last character: ["a","b"] gives "a,b," and then
                                                // "a,b".
                                                String one = "";
                                                for (int i = 0 ; i < selectedOrder.size() ; i++) {
                                                    one = one + selectedOrder.get(i) + ",";
                                                }
                                                postChangeBlStatus.id = one.substring(0 , one.length() - 1);
                                                postChangeBlStatus.carry_id = BaseApplication.BasePreferences.readUID();
                                                postChangeBlStatus.execute();
                                            }

                                            @Override
                                            public void onFail(String toast , int type) throws Exception {
                                                super.onFail(toast , type);
                                            }
                                        }).execute();
                            }
                        }

                        // interval is zeroed before each sleep, so the pause between rows is 0 ms.
                        try {
                            interval = 0;
                            Thread.sleep(interval);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Cleared once the loop has sent all requests, which can be before their
                    // callbacks have printed.
                    isSending = false;
                }
            }).start();
        }
    }

    /**
     * Template path for the printer chosen through ActivityDeviceList: for each ticked row it
     * sends UpdateTracePost, and in the success callback it fills the placeholders in the
     * STO_CPCL.txt asset, sends the text through PrinterHelper and then prints the logo.
     */
    private void printOrder() {
        printedCount = 0;


        for (int i = 0 ; i < excelList.size() ; i++) {
            if (excelList.get(i).isSelect) {
                //修改打印状态
                final int finalI = i;
                new UpdateTracePost(excelList.get(i).id,
                        BaseApplication.BasePreferences.readUID(),
                        new AsyCallBack<String>() {
                            @Override
                            public void onSuccess(String toast , int type , String ss) throws Exception {
                                // Same 18-character split as youzhengPrint, but here the two parts
                                // go into separate placeholders, address2 and address3.
                                String str_sendaddres = excelList.get(finalI).getReceive_address();
                                String str_sender = "";
                                if (str_sendaddres.length() > 18) {
                                    str_sender = str_sendaddres.substring(18 , str_sendaddres.length());
                                    str_sendaddres = str_sendaddres.substring(0 , 18);
                                }

                                String str_receiveraddres = excelList.get(finalI).getSend_address();
                                String str_receiver = "";
                                if (str_receiveraddres.length() > 18) {
                                    str_receiver = str_receiveraddres.substring(18 , str_receiveraddres.length());
                                    str_receiveraddres = str_receiveraddres.substring(0 , 18);
                                }
                                try {
                                    // Keys are the bracketed placeholders in the template, and
                                    // each is replaced wherever it occurs; unlike youzhengPrint,
                                    // the remark comes from the order's getRemark rather than from
                                    // the reply.
                                    HashMap<String, String> values = new HashMap<>();
                                    values.put("[barcode]" , excelList.get(finalI).getOrder_number());
                                    values.put("[distributing]" , excelList.get(finalI).getSend_area_name() + "--" + excelList.get(finalI).getReceive_area_name());
                                    values.put("[receiver_name]" , excelList.get(finalI).getReceive_name());
                                    values.put("[receiver_phone]" , excelList.get(finalI).getReceive_phone());
                                    values.put("[receiver_address1]" , excelList.get(finalI).getReceive_area_name() + excelList.get(finalI).getReceive_street_name());
                                    values.put("[receiver_address2]" , str_sendaddres);
                                    values.put("[receiver_address3]" , str_sender);
                                    values.put("[remark]" , excelList.get(finalI).getRemark());

                                    values.put("[sender_name]" , excelList.get(finalI).getSend_name());
                                    values.put("[sender_phone]" , excelList.get(finalI).getSend_phone());
                                    values.put("[sender_address1]" , excelList.get(finalI).getSend_area_name() + excelList.get(finalI).getSend_street_name());
                                    values.put("[sender_address2]" , str_receiveraddres);
                                    values.put("[sender_address3]" , str_receiver);
                                    values.put("[qrcode]" , "http://weixin.qq.com/r/cC0hOVvE5AabrR9a93hi");
                                    // Rank is the excelList index plus one, as in youzhengPrint.
                                    values.put("[rank]" , finalI + 1 + "");

                                    values.put("[cname]" , excelList.get(finalI).getCname());
                                    values.put("[cmobile]" , excelList.get(finalI).getCmobile());

                                    // HashMap iteration order is not fixed, so the result depends
                                    // on it only if a value itself contains another placeholder.
                                    Iterator<String> iterator = values.keySet().iterator();
                                    //获取模板
                                    AssetManager assetManager = getResources().getAssets();
                                    // The template is read again from assets for every label and
                                    // decoded as UTF-8 before the replacements.
                                    InputStream inputStream = assetManager.open("STO_CPCL.txt");
                                    byte[] byteTemplate = InputStreamToByte(inputStream);
                                    inputStream.close();
                                    String strTemplate = new String(byteTemplate , "utf-8");
                                    while (iterator.hasNext()) {
                                        String str = iterator.next();
                                        strTemplate = strTemplate.replace(str , values.get(str));
                                    }
                                    PrinterHelper.printText(strTemplate);

                                    //画印章图片
                                    InputStream img_chinapost = getResources().getAssets().open("chinapost.png");
                                    Bitmap map_chinapost = BitmapFactory.decodeStream(img_chinapost);
                                    img_chinapost.close();
                                    // The logo bitmap is printed after the template text, at
                                    // 14,36.
                                    PrinterHelper.printBitmap(14 , 36 , 0 , map_chinapost , 0 , false , 1);


                                    // After the last selected label the status change is posted
                                    // once with every selected id; its reply reloads the list.
                                    if (++printedCount < selectedOrder.size()) {
                                        return;
                                    }
                                    // Joins ids with no trailing comma: ["a","b","c"] gives
                                    // "a,b,c", and an empty list gives an empty string.
                                    String one = "";
                                    for (int i = 0 ; i < selectedOrder.size() ; i++) {
                                        if (one.equals("")) {
                                            one = selectedOrder.get(i);
                                        } else {
                                            one = one + "," + selectedOrder.get(i);
                                        }
                                    }
                                    postChangeBlStatus.id = one;
                                    postChangeBlStatus.carry_id = BaseApplication.BasePreferences.readUID();
                                    postChangeBlStatus.execute();

                                } catch (Exception e) {
                                    Log.e("HPRTSDKSample" , "Activity_Main --> PrintSampleReceipt "
                                            + e.getMessage());
                                }

                            }

                            @Override
                            public void onFail(String toast , int type) throws Exception {
                                super.onFail(toast , type);
                            }
                        }).execute();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode , int resultCode , Intent data) {
        super.onActivityResult(requestCode , resultCode , data);
        if (resultCode == 3) {
            UtilToast.show("连接成功");
            printOrder();
        } else {
            if (requestCode == REQUEST_CONNECT_DEVICE) {
                if (resultCode == Activity.RESULT_OK) {
                    //先断开连接
                    if (isConnected & printPP_cpcl != null) {
                        printPP_cpcl.disconnect();
                        isConnected = false;
                    }

                    //通过包裹Intent的Bundle获取扫描结果
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    // The picker returns the name followed by the address in one string, which
                    // must be at least 17 characters long; example: "Printer00:11:22:33:44:55"
                    // gives name "Printer" and address "00:11:22:33:44:55".
                    address = scanResult.substring(scanResult.length() - 17);
                    name = scanResult.substring(0 , scanResult.length() - 17);

                    if (!isConnected) {
                        // Printing starts only when connect returns true; a failed connect leaves
                        // isConnected false and shows no message.
                        if (printPP_cpcl.connect(name , address)) {
                            isConnected = true;
                            UtilToast.show("连接成功");
                            youzhengPrint();
                        } else {
                            isConnected = false;
                        }
                    }

                } else {
                    UtilToast.show("连接失败");
                }
            } else {
                UtilToast.show("连接失败");
            }
        }
    }


    //region InputStream 转 byte[]
    private byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }
    //endregion


    public class CallBack implements AppCallBack {
        public void setOnRefresh() {
            postExeclList.user_id = BaseApplication.BasePreferences.readUID();
            postExeclList.keyword = "";
            postExeclList.type = leixing;
            postExeclList.execute();
        }
    }
}
