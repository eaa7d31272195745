/*
 * Sends a link card through the WeChat SDK with a title, a description and a thumbnail. The two
 * methods differ only in the target scene: a chat session or the timeline. Both show a toast and
 * stop when the app is not installed.
 */
package com.oblatia.dateword2.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxShareUtils {

    public static void shareWeb(Context context, String appId, final String href, final String title, final String content, final Bitmap icon) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("您还没有安装微信");
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = href;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象。
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = content;
        msg.setThumbImage(icon);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every request uses the same transaction string, so replies cannot tell two shares apart
        // by it.
        req.transaction = "webpage";
        req.message = msg;
        // The session scene targets a chat; shareWebToTimeline sets the timeline scene instead.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public static void shareWebToTimeline(Context context, String appId, final String href, final String title, final String content, final Bitmap icon) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("您还没有安装微信");

            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = href;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象。
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = content;
        msg.setThumbImage(icon);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        // Identical to shareWeb apart from this timeline scene.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
