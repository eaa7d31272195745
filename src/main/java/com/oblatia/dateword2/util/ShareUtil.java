/*
 * Builds a share card from a layout and renders it into a bitmap. The card holds a QR code picked
 * by channel or from a stored URL, the user's avatar and a masked user name. The bitmap is saved
 * to the media store and handed to the system share sheet. After a share that was not refused,
 * show lowers a per-day counter kept in SPUtils and posts a reward request while that counter is
 * not negative. show must run first, because it stores the activity and context that share and
 * every Glide load rely on.
 */
package com.oblatia.dateword2.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.dateword2.R;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.oblatia.dateword2.bean.RewardBean;
import com.oblatia.dateword2.request.RequestGetReward;
import com.zsxf.framework.bean.ResponseBaseUtils;

import gdut.bsx.share2.Share2;

import java.util.Date;

import okhttp3.Call;

public class ShareUtil {
    private Activity activity;

    private Context context;

    /**
     * The activity and context are kept in fields, so one instance serves one share at a time.
     */
    public void show(Activity activity, Context context, View view) {
        this.activity = activity;
        this.context = context;
        // a share image the store refuses is neither shared nor counted for a reward
        if (!share(view)) {
            return;
        }
        // When ResponseUtils reports a new day, the stored count is removed and today's date
        // recorded, so later shares restart from the default.
        if (ResponseUtils.isNewDay()) {
            SPUtils.getInstance().remove("frequency");
            ResponseUtils.setTodayDate(new Date());
        }else {
            // A missing key reads as 2, so successive shares on the same day store 1, 0, -1 and so
            // on; the check below grants a reward only while the stored value is 0 or more.
            int frequency= SPUtils.getInstance().getInt("frequency", 2);
            frequency-=1;
            SPUtils.getInstance().put("frequency",frequency);
        }
        LogUtils.d(SPUtils.getInstance().getInt("frequency"));
        if (SPUtils.getInstance().getInt("frequency")>=0) {
            setAddReward();
        }
    }

    private boolean share(View view) {
        // The card is inflated without a parent and never attached to a window, so it must be
        // measured and laid out by hand before drawing. Otherwise its width and height stay 0 and
        // Bitmap.createBitmap rejects them.
        View shareView = View.inflate(activity, R.layout.view_share, null);

        ImageView civ = shareView.findViewById(R.id.civ);
        TextView tvName = shareView.findViewById(R.id.tv_name);
        TextView tvTip = shareView.findViewById(R.id.tv_tip);
        ImageView ivQrCode = shareView.findViewById(R.id.iv_qrcode);
        // A stored URL of "001" or an empty one means no remote QR code is used, and a bundled
        // image is chosen by the lower-cased channel name. Any unmatched channel, including the
        // default "Umeng", gets the yyb image.
        if ("001".equals(SPUtils.getInstance().getString("app.qrcode.url")) || StringUtils.isEmpty(SPUtils.getInstance().getString("app.qrcode.url"))) {
            switch (toLowerCase(SPUtils.getInstance().getString("app_channel_no", "Umeng"))) {
                case "huawei":
                    //huawei
                    Glide.with(context)
                            .load(R.mipmap.qrcode_huawei)
                            .placeholder(R.mipmap.qrcode_huawei)
                            .into(ivQrCode);
                    break;
                case "baidu":
                    //baidu
                    Glide.with(context)
                            .load(R.mipmap.qrcode_baidu)
                            .placeholder(R.mipmap.qrcode_baidu)
                            .into(ivQrCode);
                    break;
                case "vivo":
                    //vivo
                    Glide.with(context)
                            .load(R.mipmap.qrcode_vivo)
                            .placeholder(R.mipmap.qrcode_vivo)
                            .into(ivQrCode);
                    break;
                case "xiaomi":
                    //xiaomi
                    Glide.with(context)
                            .load(R.mipmap.qrcode_xiaomi)
                            .placeholder(R.mipmap.qrcode_xiaomi)
                            .into(ivQrCode);
                    break;
                default:
                    Glide.with(context)
                            .load(R.mipmap.qrcode_yyb)
                            .placeholder(R.mipmap.qrcode_yyb)
                            .into(ivQrCode);
                    break;
            }
        } else {
            // The remote QR image falls back to the bundled yyb image both while loading and on a
            // load error.
            Glide.with(context)
                    .load(SPUtils.getInstance().getString("app.qrcode.url"))
                    .error(R.mipmap.qrcode_yyb)
                    .placeholder(R.mipmap.qrcode_yyb)
                    .into(ivQrCode);
        }

        Glide.with(context)
                .load(ResponseUtils.getUserAvatar())
                .placeholder(R.mipmap.default_avatar)
                .into(civ);
        // The name is masked before display; see getNameString.
        tvName.setText(getNameString(ResponseUtils.getUserName()));

        // Only logged-in users get a rendered and shared image. Otherwise the avatar slot shows a
        // fixed image and the method still returns true, so show updates the counter.
        if (ResponseUtils.isLogin()) {
            tvTip.setText("扫码下载“" + activity.getResources().getString(R.string.app_name) + "”App立即使用！AI在手，被卷无忧");
            // The card takes the passed view's measured size, so that view must already have been
            // measured, or the size is 0.
            createBitmap(shareView, view.getMeasuredWidth(), view.getMeasuredHeight());
            Bitmap resultBitmap = Bitmap.createBitmap(shareView.getWidth(), shareView.getHeight(), Bitmap.Config.ARGB_8888);
            shareView.draw(new Canvas(resultBitmap));
            // The bitmap is written to the image store, titled with the current time in
            // milliseconds. The call returns the new entry's URI as a string, or null.
            String imagePath = MediaStore.Images.Media.insertImage(
                    activity.getContentResolver(), resultBitmap, String.valueOf(System.currentTimeMillis()), null);
            // The image store may refuse the picture, e.g. without the storage permission.
            if (imagePath == null) {
                ToastUtils.showShort("分享图片保存失败");
                return false;
            }
            Uri imageUri = Uri.parse(imagePath);
            // 分享
            new Share2.Builder(activity)
                    .setContentType("image/*")
                    .setShareFileUri(imageUri)
                    .setTitle(activity.getResources().getString(R.string.app_name))
                    .build()
                    .shareBySystem();
        } else {
            civ.setImageResource(R.mipmap.share);
        }
        return true;
    }

    /**
     * Every position receives the character of s.toLowerCase() at the same index, whichever branch
     * runs. For "HuaWei" the result is "huawei", which the channel switch matches.
     */
    public static String toLowerCase(String s) {
        String up = s.toUpperCase();
        String low = s.toLowerCase();
        // 每个字符都取其小写形式
        StringBuffer res = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char u = up.charAt(i);
            char c = s.charAt(i);
            if (c == u) {
                res.append(low.charAt(i));
            } else {
                res.append(low.charAt(i));
            }
        }
        return res.toString();
    }

    /**
     * EXACTLY specs force the view to exactly width by height. Laying it out at the origin then
     * makes getWidth and getHeight report those sizes for the bitmap.
     */
    private void createBitmap(View v, int width, int height) {
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * Sends a fixed reward request for one coin with the user's token. Its sign is the MD5 of the
     * app id plus a constant time string under a key.
     */
    private void setAddReward() {
        RewardBean rewardBean = new RewardBean();

        rewardBean.setAppId("dateword2");

        rewardBean.setChannelNo(SPUtils.getInstance().getString("app_channel_no", "Umeng"));

        rewardBean.setAppCode("1.0.6");

        rewardBean.setCoinNum(1);

        rewardBean.setCoinType(0);

        rewardBean.setCoinUnit(9);

        rewardBean.setFormType(1);

        rewardBean.setType(1);

        String time = "211019";

        rewardBean.setSign(Md5.md5("dateword2" + time, "YOUR_REWARD_SIGN_KEY"));

        rewardBean.setProductCode("dateword2");

        rewardBean.setToken(ResponseUtils.getUserToken());

        RequestGetReward.postData(rewardBean, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw body is unwrapped first. An empty result ends handling silently, and
                // only code 0 shows the success toast; any other code is ignored.
                String resp = ResponseBaseUtils.getRealResponse(response);
                if (EmptyUtils.isEmpty(resp)) {
                    return;
                }
                int code = new Gson().fromJson(resp, JsonObject.class).get("code").getAsInt();
                if (code == 0) {
                    ToastUtils.showShort("次数添加成功");
                }
            }
        });


    }

    /**
     * Names of three or more characters keep the first character and the last two around five
     * stars, so "abcdef" becomes "a*****ef". Shorter or empty values are returned as given.
     */
    private static String getNameString(String source) {
        if (com.zsxf.framework.util.EmptyUtils.isNotEmpty(source) && source.length() >= 3) {
            return source.substring(0, 1) + "*****" + source.substring(source.length() - 2);
        } else {
            return source;
        }
    }

}
