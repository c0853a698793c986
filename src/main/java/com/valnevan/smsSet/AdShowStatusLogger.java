/*
 * Asks the ad component to show an ad in AdIdv2.uiContext and prints a status line for the
 * returned code to standard output.
 */
package com.valnevan.smsSet;

import com.lorvilix.coverscreen.CoverAdComponent;

final class AdShowStatusLogger implements Runnable {

    @Override
    public final void run() {
        final int result = CoverAdComponent.showAd(AdIdv2.uiContext);
        // Codes 0 to 4 mean success, not initialised, no ad, still preparing and display failure;
        // any other code prints nothing.
        switch (result) {
            case 0:
                System.out.println("调用成功，广告即将展示");
                break;
            case 1:
                System.out.println("未初始化广告组件");
                break;
            case 2:
                System.out.println("无可用广告");
                break;
            case 3:
                System.out.println("已获取到广告，正在准备中");
                break;
            case 4:
                System.out.println("广告准备完成，但广告展示失败");
                break;
            default:
                break;
        }
    }
}
