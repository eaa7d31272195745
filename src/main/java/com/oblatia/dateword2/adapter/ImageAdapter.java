/*
 * Feeds a banner carousel with images from DataBean items and gives the first two slides their own
 * tap actions. Glide loads each slide's image from the item's imageRes. Tapping slide 0 opens
 * sharing for a logged-in user and starts login otherwise. Tapping slide 1 opens a full-screen
 * viewer of a fixed bundled image. The Activity, Context and View passed to the constructor are
 * kept for these tap actions.
 */
package com.oblatia.dateword2.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.youth.banner.adapter.BannerAdapter;
import com.oblatia.dateword2.R;
import com.oblatia.dateword2.bean.DataBean;
import com.oblatia.dateword2.bean.ResponseUtils;
import com.oblatia.dateword2.config.InitAdConfig;
import com.oblatia.dateword2.util.LoginUtils;
import com.oblatia.dateword2.util.ShareUtil;

import java.util.List;

public class ImageAdapter extends BannerAdapter<DataBean, ImageAdapter.ImageHolder> {
    private Activity mactivity;
    private View mView;

    /**
     * The Activity is used for login and sharing, the Context for Glide and the popup, and view is
     * passed on to ShareUtil.show.
     */
    public ImageAdapter(Activity mactivity,Context context, List<DataBean> list,View view) {
        super(list);
        this.mactivity = mactivity;
        this.context = context;
        this.mView = view;
    }

    private Context context;
    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        //an image view
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image, parent, false));
    }
    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
        }
    }

    @Override
    public void onBindView(ImageHolder holder, DataBean data, int position, int size) {
        // SIZE_ORIGINAL makes Glide decode the image at its own size instead of the view's size,
        // and dontAnimate drops the default fade-in.
        Glide.with(context)
                .load(data.imageRes)
                .centerCrop()
                .dontAnimate()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(holder.imageView);
        // The listener captures the position given to this bind, so the action follows the slide's
        // place in the banner. Slides after the first two do nothing on tap.
        holder.itemView.setOnClickListener((v)->{
            if(position == 0){
                if(ResponseUtils.isLogin()){
                    // A logged-in user sees the share dialog only when InitAdConfig's share flag
                    // is on; otherwise the tap does nothing.
                    if(InitAdConfig.isAppShareFlag()){
                        ShareUtil shareUtil = new ShareUtil();
                        shareUtil.show(mactivity,context,mView);
                    }
                }else{
                    LoginUtils loginUtils = new LoginUtils(mactivity);
                    loginUtils.authLogin();
                }
            }else if(position == 1){
                // Opens XPopup's image viewer with the tapped image view as the source of its
                // opening animation and shows the fixed extension_img resource. The popup is
                // destroyed when dismissed.
                new XPopup.Builder(context)
                        .isDestroyOnDismiss(true)
                        .asImageViewer(holder.imageView, R.mipmap.extension_img, false, Color.parseColor("#f1f1f1"), Color.WHITE, 0, true, Color.BLACK, new SmartGlideImageLoader(true,R.mipmap.extension_img), new OnImageViewerLongPressListener() {
                            @Override
                            public void onLongPressed(BasePopupView popupView, int position) {
                            }
                        })
                        .show();
            }
        });
    }

}
