/*
 * Scans barcodes from the live camera preview. onResume opens and configures the camera, and
 * preview starts once both the camera and the surface exist, whichever is ready second starting
 * it. Each frame is decoded upright and then rotated 90°, and a code different from the last one
 * goes to onCode, which routes it by the str extra. The handling flag pauses decoding while a
 * bulk-customer request is in flight, and onPause releases the camera.
 */
package com.lc.suyundriver.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;
import com.lc.suyundriver.conn.PostSendCode;
import com.lc.suyundriver.zxing.bean.ZxingConfig;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.io.IOException;

/**
 * 扫一扫：相机预览帧（NV21）用 zxing 解码，扫到的单号按 str 处理：
 * "1" 我的-扫一扫、"3" 分拣员首页扫码：打开 ContinueScanActivity（expressNum = 单号），关闭本页；
 * "4" ContinueScanActivity 继续扫码：单号交给 ContinueScanActivity.refreshListener.refresh，关闭本页；
 * "2" 我的-大客户扫码：单号经 PostSendCode（big_member/bigSendCode，寄件点分配订单，取件码发给发货人）
 * 提交，提示服务器消息，继续扫码。
 * zxingConfig 的 isFullScreenScan 为 false 时只解码中间的扫描框（宽高各 3/4）。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    @BoundView(R.id.sv_preview)
    private SurfaceView sv_preview;
    @BoundView(R.id.ll_frame)
    private View ll_frame;

    private Camera camera;
    private boolean surfaceReady;
    /**
     * Full-frame decoding is the default when no zxingConfig is passed.
     */
    private boolean fullScreen = true;
    private String str;
    /** 正在处理一个单号（大客户扫码请求未返回）时不解码 */
    private boolean handling;
    /** 上一个处理过的单号，同一单号不重复提交 */
    private String lastCode;
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setBackTrue();
        // The "str" extra decides what onCode does with a code; only "2" changes the title.
        str = getIntent().getStringExtra("str");
        setTitleName("2".equals(str) ? "大客户扫码" : "扫一扫");
        ZxingConfig config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");
        if (config != null) {
            fullScreen = config.isFullScreenScan();
        }
        // The frame overlay is shown only in framed mode, matching the crop in decode.
        ll_frame.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        sv_preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() opens the first back-facing camera, throws when the camera is busy and
            // returns null when there is none; both cases leave camera null and show a toast.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            UtilToast.show("无法打开相机");
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Continuous focus is set only when it is listed as supported, since setParameters throws
        // on unsupported values.
        if (parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // Rotates only the on-screen preview for portrait; frame bytes keep the sensor's landscape
        // layout, which is why onPreviewFrame also tries a rotated copy.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        // When resuming with a surface that still exists, preview starts here; otherwise
        // surfaceCreated starts it.
        if (surfaceReady) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is removed before stopping and releasing, so no frame is delivered for
            // a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(sv_preview.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (handling || data == null || isFinishing()) {
            return;
        }
        // The preview size is read for each frame; only the first w*h luminance bytes of the NV21
        // data are used.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        String code = decode(data, w, h);
        if (code == null) {
            // 竖屏时横放的条码在预览数据里是竖的：转 90° 再试
            byte[] rotated = new byte[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Rotates the luminance plane 90° clockwise into an image h wide and w tall:
                    // pixel (x, y) goes to row x, column h-1-y. In a 4x2 frame, source (0,0) lands
                    // at index 0*2+2-1-0 = 1, the right end of the new first row.
                    rotated[x * h + h - 1 - y] = data[y * w + x];
                }
            }
            code = decode(rotated, h, w);
        }
        // Consecutive equal codes are ignored, so a barcode held in view is handled once; a code
        // equal to lastCode cannot be handled again on this page.
        if (code != null && !code.equals(lastCode)) {
            lastCode = code;
            onCode(code);
        }
    }

    /** 解码亮度数据（NV21 的前 w*h 字节），非全屏扫描时只取中间的扫描框 */
    private String decode(byte[] data, int w, int h) {
        // Framed mode crops a centred box starting at (w/8, h/8) with size 3w/4 by 3h/4; for
        // 640x480 that is 480x360 starting at (80, 60).
        PlanarYUVLuminanceSource source = fullScreen
                ? new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false)
                : new PlanarYUVLuminanceSource(data, w, h, w / 8, h / 8, w * 3 / 4, h * 3 / 4, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Resetting in finally makes each frame decode independently of the one before,
            // whether it succeeded or threw.
            reader.reset();
        }
    }

    /** 扫到一个单号 */
    protected void onCode(String code) {
        // handling blocks further decoding until the request ends, and the page stays open for the
        // next code.
        if ("2".equals(str)) {
            handling = true;
            postSendCode.user_id = BaseApplication.BasePreferences.readUID();
            postSendCode.express_number = code;
            postSendCode.execute();
        } else if ("4".equals(str) && ContinueScanActivity.refreshListener != null) {
            ContinueScanActivity.refreshListener.refresh(code);
            finish();
        } else {
            startActivity(new Intent(this, ContinueScanActivity.class).putExtra("expressNum", code));
            finish();
        }
    }

    private PostSendCode postSendCode = new PostSendCode(new AsyCallBack<PostSendCode.PickSendInfo>() {
        @Override
        public void onSuccess(String toast, int type, PostSendCode.PickSendInfo info) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Decoding resumes only when onEnd runs and clears the flag.
            handling = false;
        }
    });
}
