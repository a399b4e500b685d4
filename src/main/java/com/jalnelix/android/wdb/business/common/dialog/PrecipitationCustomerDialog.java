/*
 * Dialog-style activity that shows a contact card built from four page parameters and offers three
 * actions: save the card as an image, copy the weChat value, or close. Saving first checks
 * WRITE_EXTERNAL_STORAGE and requests it through WDPermissions when it is missing. It then fills a
 * separate card layout with the same values and a bitmap copy of the on-screen logo, lays that
 * layout out at 375 by 456 dp, draws it and saves it asynchronously. PluginPresenter is
 * initialised when the field is created and receives lifecycle callbacks, the base context, theme
 * lookups and startActivityForResult calls.
 */
package com.jalnelix.android.wdb.business.common.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.fenvolin.compat.permission.OnPermissionListener;
import com.fenvolin.compat.permission.WDPermissions;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.ImageSaveUtil;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.compat.R;
import com.qualator.framework.bundle.PluginPresenter;

import java.util.List;

/**
 * Activity shown as a dialog. It reads display_name, remark, weChatLogo and weChat from getPageParams,
 * and each one is null when absent.
 */
public class PrecipitationCustomerDialog extends DefaultActivity {

    private String displayName;
    private String remark;
    private String weChatLogo;
    private String weChat;
    private TextView displayNameTv;
    private TextView remarkTv;
    private WDImageView wechatLogoImg;
    private TextView wechatTv;
    private TextView saveQrBtn;
    private TextView copyWechatBtn;
    private ImageView subscribeCloseBtn;
    /**
     * Created at field initialisation because attachBaseContext uses it, and that runs before
     * onCreate.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the presenter is set up before the base activity's
        // creation runs.
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_common_activity_precipitation_customer_dialog);
        // readParams must run before bindData, and findViews before bindListeners and bindData,
        // because those dereference the view fields.
        readParams();
        findViews();
        bindListeners();
        bindData();
    }

    private void bindData() {
        displayNameTv.setText(displayName);
        remarkTv.setText(remark);
        // saveQrCode later copies this view's drawable, so saving depends on this load having
        // produced one.
        wechatLogoImg.load(weChatLogo);
        wechatTv.setText(weChat);
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // Non-opaque drawables get ARGB_8888 (4 bytes per pixel) and opaque ones RGB_565 (2 bytes
        // per pixel); a 100 by 100 bitmap takes 40,000 bytes or 20,000 bytes.
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // The bounds stretch the drawable to exactly the requested width and height.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private void bindListeners() {
        saveQrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (ContextCompat.checkSelfPermission(v.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveQrCode(v);
                } else {
                    // The cast requires the clicked view's context to be an Activity.
                    WDPermissions.init((Activity)v.getContext())
                            .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .setPermissionListener(new OnPermissionListener() {
                                public void onGranted(List<String> permissionList) {
                                    saveQrCode(v);
                                }

                                // On denial nothing is saved and no message is shown.
                                public void onDenied(List<String> permissionList) {

                                }
                            })
                            .request();
                }

            }
        });

        copyWechatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever weChat holds, including null when the parameter was absent.
                AppUtil.copyToClipboard(weChat);
                ToastManager.appDefaultToast(AppUtil.getAppContext(), "复制成功");
            }
        });

        subscribeCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void saveQrCode(View v) {
        // Inflated with no parent, so the view is never attached and must be measured and laid out
        // by hand before it can be drawn.
        View layoutView = LayoutInflater.from(v.getContext()).inflate(R.layout.wdb_common_precipitation_customer_wechat_qr_layout, null,false);
        TextView displayNameTv = layoutView.findViewById(R.id.display_name_tv);
        displayNameTv.setText(displayName);
        TextView remarkTv = layoutView.findViewById(R.id.remark_tv);
        remarkTv.setText(remark);
        TextView wechatTv = layoutView.findViewById(R.id.wechat_tv);
        wechatTv.setText(weChat);
        WDImageView wechatLogoImg = layoutView.findViewById(R.id.wechat_logo_img);
        // Uses the on-screen logo's layout-param width and height as pixel sizes, so those must be
        // positive values and the drawable must be non-null for createBitmap and draw to succeed.
        wechatLogoImg.setImageBitmap(drawableToBitmap(this.wechatLogoImg.getDrawable(), this.wechatLogoImg.getLayoutParams().width, this.wechatLogoImg.getLayoutParams().height));

        // Measures and lays out layoutView at 375 by 456 dp (converted to pixels) so that it has a
        // size before viewToBitmap draws it.
        renderViewToBitmap(layoutView, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 375.0F), AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 456.0F));
        // This draw has no background fill, so areas the layout leaves transparent stay
        // transparent in the saved image.
        Bitmap bitmap = viewToBitmap(layoutView);
        ImageSaveUtil.saveBitmapAsync(v.getContext(), bitmap, new ImageSaveUtil.DownloadCallback() {
            @Override
            public void onSuccess(String path) {
                ToastManager.appDefaultToast(AppUtil.getAppContext(), "保存成功");
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastManager.appDefaultToast(AppUtil.getAppContext(), "保存失败");
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onProgress(float v) {

            }
        });

    }

    private Bitmap viewToBitmap(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void readParams() {
        // Each missing key yields null, which is then shown as empty text or passed to load as is.
        ArrayMap<String, String> params = getPageParams();
        displayName = params.get("display_name");
        remark = params.get("remark");
        weChatLogo = params.get("weChatLogo");
        weChat = params.get("weChat");
    }

    private void findViews() {
        displayNameTv = findViewById(R.id.display_name_tv);
        remarkTv = findViewById(R.id.remark_tv);
        wechatLogoImg = findViewById(R.id.wechat_logo_img);
        wechatTv = findViewById(R.id.wechat_tv);
        saveQrBtn = findViewById(R.id.save_qr_btn);
        copyWechatBtn = findViewById(R.id.copy_wechat_btn);
        subscribeCloseBtn = findViewById(R.id.subscribe_close_btn);
    }

    public Bitmap renderViewToBitmap(View layoutView, int width, int height){
        // EXACTLY forces these sizes whatever dimensions the inflated layout declares.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height,View.MeasureSpec.EXACTLY);
        layoutView.measure(widthMeasureSpec, heightMeasureSpec);
        layoutView.layout(0, 0, layoutView.getMeasuredWidth(), layoutView.getMeasuredHeight());

        Bitmap b = Bitmap.createBitmap(layoutView.getWidth(), layoutView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Fills white before drawing so transparent areas of the layout come out white.
        c.drawColor(Color.WHITE);
        layoutView.draw(c);
        return b;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The presenter wraps the base context before the activity uses it.
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        int theme = pluginPresenter.getTheme(resid);
        // A value of 0 from the presenter means it has no mapped theme, so the requested resid is
        // used.
        super.setTheme(theme == 0 ? resid : theme);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Both overloads notify the presenter before the activity is started.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle opt) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, opt);
    }

}
