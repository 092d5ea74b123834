package com.solnonia.maidanmao.member.ui.home;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 扫一扫: zxing 的扫码界面, 由 IntentIntegrator.setCaptureActivity 启动, 结果回到启动它的 Activity。
 */
public class CoreActivity extends CaptureActivity {
}
