package com.lc.suyundriver.zxing.bean;

import java.io.Serializable;

/**
 * 扫码界面配置，经 Intent 的 "zxingConfig" 传给 CaptureActivity
 */
public class ZxingConfig implements Serializable {

    /** 是否全屏扫描，默认 true；false 时只识别扫描框内 */
    private boolean fullScreenScan = true;

    public boolean isFullScreenScan() {
        return fullScreenScan;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }
}
