/*
 * Drives a time-limited app skin. It fetches a skin config from a remote space service and, if the
 * current time lies inside its window, downloads a zip and unzips it under a per-skin-id folder.
 * The theme JSON, unzip path and config are then stored in file storage under the three SKIN_ZIP
 * keys. Static fields hold the loaded config, the theme and whether the skin is active, and the
 * getters fall back to the stored copies when those fields are null. An event_skin_change message
 * carrying skinBean is posted when a theme is ready or the skin is switched off. skinChange then
 * applies a theme entry to an image, text or layout view, falling back to the default resources in
 * SkinAttributesDefBean.
 */
package com.jalnelix.android.wdb.business.common.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.download.DownloadListener;
import com.fenvolin.download.FileDownloadManager;
import com.fenvolin.qualator.buyer.util.FileUtil;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.common.model.SkinAttributesDefBean;
import com.jalnelix.android.wdb.business.common.model.SkinBean;
import com.jalnelix.android.wdb.business.common.model.SkinChangeEvent;
import com.jalnelix.android.wdb.business.common.model.SkinConfigBean;
import com.jalnelix.android.wdb.business.common.model.SkinPoseidonResp;
import com.jalnelix.android.wdb.business.common.model.SkinRequest;
import com.jalnelix.android.wdb.business.common.model.SkinSpaceApi;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SkinUtil {
    public final static String SKIN_ZIP_PATH = "skin_zip_path";
    public final static String SKIN_ZIP_CONFIG = "skin_zip_config";
    public final static String SKIN_ZIP_SHAREPRE = "skin_zip_sharepre";
    /**
     * Null until a fetch succeeds, so checkChangeSkin(Context) keeps retrying; after that it is
     * true only while the window is open.
     */
    private static Boolean isCurrentChangeSkin = null;//是否需要开启换肤
    public static SkinBean skinBean;//换肤信息json
    private static String savePath; // 解压缩 路径
    /**
     * A negative attribute means the state must be absent; these sets key the StateListDrawable
     * built in bitmapToDrawable.
     */
    private static final int[] selectUnpressed = new int[]{android.R.attr.state_selected, -android.R.attr.state_pressed};
    private static final int[] selectPressed = new int[]{android.R.attr.state_selected, android.R.attr.state_pressed};
    private static final int[] pressed = new int[]{android.R.attr.state_pressed};
    private static final int[] UnselectUnpressed = new int[]{-android.R.attr.state_selected,
            -android.R.attr.state_pressed};/*按钮为非选中状态时*/
    /**
     * Index 0 (not selected) takes txtColor and index 1 (selected) takes txtColor_s in skinChange.
     */
    private static final int[][] statesTxt = new int[][]{new int[]{-android.R.attr.state_selected},
            new int[]{android.R.attr.state_selected}/*被选中*/};
    public static SkinConfigBean configBean = null;//换肤配置信息
    public static String TAG = "SkinUtil";
    /**
     * Unzip root under the app's internal files dir; each skin gets a subfolder named by its
     * config id, see getDefaultDir.
     */
    public static String filePathRoot = getFileDir(AppUtil.getAppContext()) + File.separator + "wdbuyer" +
            File.separator + "wdbskin";
    /**
     * Images referenced by the theme live in this subfolder of the unzip directory.
     */
    public static String pathImageSources = "resources" + File.separator;
    public static final int SKIN_TYPE_UI_HANDLER_LOAD_SUCCESS = 0;
    /**
     * Created with the default constructor, so it runs on the Looper of the thread that first
     * loads this class; the unzip callback uses it to post the change event from that thread.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == SKIN_TYPE_UI_HANDLER_LOAD_SUCCESS) {
                setSkinMessageEvent();
            }
        }
    };

    private static String getFileDir(Context context) {
        if (context == null) {
            return null;
        }
        return context.getFilesDir().getAbsolutePath();
    }


    /**
     * Once a fetch has set the flag, later calls do nothing; a failed fetch leaves it null so the
     * next call retries.
     */
    public static void checkChangeSkin(Context context) {
        if (isCurrentChangeSkin == null) {
            checkChangeSkin(context, null);
        }
    }

    public static boolean isChangeSkin() {
        if (isCurrentChangeSkin != null) {
            return isCurrentChangeSkin;
        }
        return false;
    }

    private static void setSkinMessageEvent() {
        SkinChangeEvent skinChangeEvent = new SkinChangeEvent();
        skinChangeEvent.skinBean = skinBean;
        WDMessager.getInstance().post("event_skin_change", skinChangeEvent);
    }

    /**
     * Uses only the first item of the outer and inner data lists.
     */
    private static void checkChangeSkin(final Context context, final SkinLoadCallback callback) {
        SkinSpaceApi mSpaceService = ThorManager.getInstance().getService(SkinSpaceApi.class);
        SkinRequest skinRequest = new SkinRequest();
        mSpaceService.fetchSpace(skinRequest, new ThorCallback<SkinPoseidonResp>() {
            @Override
            public void onSuccess(ThorStatus status, SkinPoseidonResp response) {
                handleResponse(status, response);
            }

            public void handleResponse(ThorStatus status, SkinPoseidonResp response) {
                if (response != null && response.dataList != null && !response.dataList.isEmpty()) {
                    if (response.dataList.get(0).dataList != null
                            && !response.dataList.get(0).dataList.isEmpty()) {
                        SkinPoseidonResp.SkinData2 data = response.dataList.get(0).dataList.get(0);
                        if (data != null && data.renderDataJson != null) {
                            SkinConfigBean bean = new SkinConfigBean();
                            bean.id = Integer.parseInt(data.renderDataJson.id);
                            bean.url = data.renderDataJson.tabUrl;
                            bean.version = Integer.parseInt(data.renderDataJson.version);
                            bean.startTime = data.startTime;
                            bean.endTime = data.endTime;

                            // Assigned before isChangeSkin because loadSkinData compares the
                            // stored config against this static field.
                            configBean = bean;
                            isChangeSkin(context, configBean.startTime, configBean.endTime, configBean.url, callback
                            );
                            // isChangeSkin sets the flag on every path, so it is non-null here.
                            // Outside the window, the in-memory and stored skin data are dropped
                            // and listeners get an event with a null skinBean.
                            if (!isCurrentChangeSkin) {
                                skinBean = null;
                                configBean = null;
                                FileUtil.clearValue(context, SkinUtil.SKIN_ZIP_SHAREPRE);
                                FileUtil.clearValue(context, SkinUtil.SKIN_ZIP_CONFIG);
                                FileUtil.clearValue(context, SkinUtil.SKIN_ZIP_PATH);
                                setSkinMessageEvent();
                            }
                        }
                    }
                }

            }

            // A failed fetch changes nothing, leaving the flag null for a retry.
            @Override
            public void onFailure(ThorException error) {
            }
        });

    }

    /**
     * The window check is exclusive at both ends, in milliseconds: with start 1000 and end 2000,
     * 1500 is active but 2000 is not. A missing external files dir turns the skin off. It returns
     * true as soon as loading starts, before any download completes.
     */
    private static boolean isChangeSkin(Context context, long startTime, long endTime, String url,
                                        SkinLoadCallback callback) {
        long currentTime = System.currentTimeMillis();
        File targetFileDir = context.getExternalFilesDir(null);
        if (targetFileDir == null) {
            isCurrentChangeSkin = false;
            return false;
        }
        if (!targetFileDir.exists()) {
            targetFileDir.mkdirs();
        }
        // Only the downloaded zip goes here; its contents are unzipped under filePathRoot.
        String destPath = new File(targetFileDir, "wdbskin.zip")
                .getAbsolutePath();
        if ((currentTime < endTime && currentTime > startTime)) {
            isCurrentChangeSkin = true;
            loadSkinData(context, callback, url, destPath);
            return isCurrentChangeSkin;
        }
        isCurrentChangeSkin = false;
        return isCurrentChangeSkin;
    }

    /**
     * 获取换肤配置
     */
    public static SkinConfigBean getConfigBean(Context context) {
        // Restores the config from storage only while the static field is null, and the result
        // stays null when nothing is stored.
        if (configBean == null) {
            String config = FileUtil.loadString(context, SKIN_ZIP_CONFIG);
            configBean = FastJsonConverUtil.JsonToObject(config, SkinConfigBean.class);
        }
        return configBean;
    }

    public static SkinBean getSkinBean(Context context) {
        if (skinBean == null) {
            String theme = FileUtil.loadString(context, SKIN_ZIP_SHAREPRE);
            skinBean = FastJsonConverUtil.JsonToObject(theme, SkinBean.class);
        }
        return skinBean;
    }

    /**
     * Builds filePathRoot/id/ with a trailing separator, which Unzip relies on because it appends
     * entry names directly; null when no config is known.
     */
    private static String getDefaultDir(Context context) {
        if (getConfigBean(context) != null) {
            return filePathRoot + File.separator + getConfigBean(context).id + File.separator;
        } else {
            return null;
        }
    }

    /**
     * 获取解压路径
     */
    private static String getSaveDir(Context context) {
        // Read from storage until a path is stored, and again after a new skin is unzipped. A
        // trailing separator is added to the stored path.
        if (TextUtils.isEmpty(savePath)) {
            String path = FileUtil.loadString(context, SKIN_ZIP_PATH);
            savePath = TextUtils.isEmpty(path) ? null : path + File.separator;
        }
        return savePath;
    }

    /**
     * 加载换肤数据
     */
    public static void loadSkinData(final Context context, final SkinLoadCallback callback, String url,
                                    final String dir) {
        // Compares the stored config with the freshly fetched static configBean, which must be set
        // whenever stored data exist.
        final String datas = FileUtil.loadString(context, SkinUtil.SKIN_ZIP_SHAREPRE);
        final SkinConfigBean config = FastJsonConverUtil.JsonToObject(
                FileUtil.loadString(context, SkinUtil.SKIN_ZIP_CONFIG), SkinConfigBean.class);
        // Serialized now, so the config saved after the asynchronous download is the one this
        // request compared against.
        final String newConfig = FastJsonConverUtil.ObjectToJsonString(configBean);
        // A download is needed when there is no stored theme or config, the skin id changed, or
        // the stored version is older. Example: stored id 5 version 2 against new id 5 version 3
        // downloads, while stored version 3 against 3 reuses the stored theme.
        if (TextUtils.isEmpty(datas) || config == null || config.id != configBean.id ||
                (config.id == configBean.id && config.version < configBean.version)
                ) {
            if (TextUtils.isEmpty(url)) {
                return;
            } else {
                // The zip is unzipped into the folder for the new skin id, while dir is only where
                // the zip file itself is saved.
                final String dirLast = getDefaultDir(context);
                SkinUtil.downLoadZip(new SkinLoadCallback() {
                    @Override
                    public void onUnzipped(final String dir) {
                        if (!TextUtils.isEmpty(dir)) {
                            // This dir is the folder holding theme.json, as reported by Unzip.
                            String data = SkinUtil.loadFile(dir, "theme.json");
                            FileUtil.saveString(context, SkinUtil.SKIN_ZIP_SHAREPRE, data);
                            FileUtil.saveString(context, SKIN_ZIP_PATH, dir);
                            // Clearing the cached path makes getSaveDir reread the new one and add
                            // its trailing separator.
                            savePath = null;
                            if (!TextUtils.isEmpty(newConfig)) {
                                FileUtil.saveString(context, SKIN_ZIP_CONFIG, newConfig);
                            }
                            skinBean = FastJsonConverUtil.JsonToObject(data, SkinBean.class);
                            // The event goes through the handler; the caller's callback is not
                            // invoked on this download path.
                            handler.sendEmptyMessage(SKIN_TYPE_UI_HANDLER_LOAD_SUCCESS);
                        }
                    }

                    @Override
                    public void onSkinLoaded(SkinBean skinBean) {
                    }

                }, url, dir, dirLast);
            }
        } else {
            // Rewriting the config keeps any new start or end times even when the stored theme is
            // reused.
            if (!TextUtils.isEmpty(newConfig)) {
                FileUtil.saveString(context, SKIN_ZIP_CONFIG, newConfig);
            }
            if (skinBean == null) {
                skinBean = FastJsonConverUtil.JsonToObject(datas, SkinBean.class);
            }
            // On this branch the callback runs synchronously and the event is posted from the
            // calling thread.
            if (callback != null) {
                callback.onSkinLoaded(skinBean);
            }
            setSkinMessageEvent();
        }
    }

    /**
     * 读取文件内容
     */
    public static String loadFile(String filePath, String fileName) {
        // Returns null when the file is missing, a directory or empty. Each line is trimmed, blank
        // lines are dropped and the rest are joined with no separator, e.g. lines {, "a": 1 and }
        // give {"a": 1}. An IOException mid-read returns what was read so far.
        String data = null;
        File file = new File(filePath, fileName);
        if (file.exists() && !file.isDirectory() && file.length() >= 1) {
            // 读本地换肤保存的 json
            StringBuffer buffer = new StringBuffer();
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String readline = "";
                while ((readline = br.readLine()) != null) {
                    readline = readline.trim();
                    if (readline.length() > 0) {
                        buffer.append(readline);
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                    }
                }
            }
            data = buffer.toString();
        }
        return data;
    }


    /**
     * 下载换肤压缩包，成功后解压
     */
    public static void downLoadZip(final SkinLoadCallback callback, String url, String dir, final String dirLast) {
        // Nothing happens on a failed download; the callback is reached only through a successful
        // Unzip.
        FileDownloadManager.getInstance().downloadFile(url, dir, new DownloadListener() {
            @Override
            public void onDownload(boolean isSuccess, String path) {
                if (isSuccess && !TextUtils.isEmpty(path)) {
                    SkinUtil.Unzip(callback, path, dirLast);
                }
            }
        });
    }

    /**
     * decompress file
     */
    private static void Unzip(SkinLoadCallback callback, String zippath, String dirLast) {
        // Each entry is extracted under dirLast by plain concatenation, so dirLast must end with a
        // separator.
        ZipInputStream zis = null;
        try {
            FileInputStream fis = new FileInputStream(zippath);
            zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry entry;
            // Stays dirLast unless an entry named theme.json is found, and then becomes that
            // entry's folder; e.g. dirLast /root/7/ and entry skin/theme.json report /root/7/skin.
            String unzipDir = dirLast;
            while ((entry = zis.getNextEntry()) != null) {
                BufferedOutputStream bos = null;
                try {
                    // The exception is caught by the per-entry catch below, so only this entry is
                    // skipped and extraction continues.
                    if (entry.getName().contains("../")) {
                        throw new Exception("发现不安全的 zip 文件解压路径！");
                    }
                    if (entry.getName().contains("__MACOSX/")) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        String directoryPath = dirLast + entry.getName();
                        directoryPath = directoryPath.trim();
                        File fileDirectory = new File(directoryPath);
                        // mkdir creates only the last level; file entries create any missing
                        // parents themselves.
                        fileDirectory.mkdir();
                        continue;
                    }
                    final int BUFFER = 4096;
                    int count;
                    String path = entry.getName();
                    byte data[] = new byte[BUFFER];
                    File file = new File(dirLast + path);
                    File parent = new File(file.getParent());
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    if(path.contains("theme.json")){
                        unzipDir = parent.getPath();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    bos = new BufferedOutputStream(fos, BUFFER);
                    // Copies in 4096-byte chunks until read returns -1 at the end of the entry.
                    while ((count = zis.read(data, 0, BUFFER)) != -1) {
                        bos.write(data, 0, count);
                    }
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            zis.close();
            // Reached only when the whole archive was read; an error opening or reading the stream
            // skips the callback.
            callback.onUnzipped(unzipDir);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 换肤数据解压及加载回调
     */
    public interface SkinLoadCallback {
        void onUnzipped(String path);

        void onSkinLoaded(SkinBean skinBean);
    }

    /**
     * view 换肤转换处理
     *
     * @param view view
     */
    public static boolean skinChange(Context context, View view, SkinAttributesDefBean skinAttributesDefBean,
                                     SkinBean skinBean, String key, boolean isSkinOn) {
        // Returns false for an empty key, or when the skin is on but no config is known.
        // WdImageView is tested before TextView and ViewGroup, and any other view type returns
        // true without changes. Any exception, such as Color.parseColor rejecting a colour string,
        // is caught and gives false.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (isSkinOn && getConfigBean(context) == null) {   //说明没数据
            return false;
        }
        try {
            // 获取该 key 对应的换肤属性
            SkinBean.SkinAttributesBean skinAttributesBean = skinBean != null ? skinBean.getMapAttributes().get(key) : null;
            if (view instanceof WdImageView) {
                //设置icon
                if (isSkinOn && skinAttributesBean != null) {
                    // On this branch skinAttributesDefBean must be non-null; otherwise the
                    // exception is caught and false returned.
                    if (skinAttributesDefBean.isSelect) {
                        setSelectorIcon(context, (WdImageView) view, skinAttributesDefBean, skinAttributesBean);
                    } else {
                        setIcon(context, (WdImageView) view, skinAttributesBean.img, skinAttributesDefBean.iconR);
                    }
                } else {
                    if (skinAttributesDefBean != null) {
                        ((WdImageView) view).setImageResource(skinAttributesDefBean.iconR);
                    } else {
                        return false;
                    }
                }
            } else if (view instanceof TextView) {
                if (isSkinOn && skinAttributesBean != null) {    //设置字体色
                    if (skinAttributesBean != null) {
                        if (skinAttributesDefBean != null) {
                            if (!TextUtils.isEmpty(skinAttributesBean.txt)) {
                                ((TextView) view).setText(skinAttributesBean.txt);
                            }

                            if (skinAttributesDefBean.isSelect && !TextUtils.isEmpty(skinAttributesBean.txtColor)
                                    && !TextUtils.isEmpty
                                    (skinAttributesBean.txtColor_s)) { // 设置 选中颜色
                                // A 0x prefix is swapped for #, so 0xFF3300 parses as #FF3300.
                                ColorStateList colorStateList = new ColorStateList(
                                        statesTxt, new int[]{Color.parseColor(skinAttributesBean.txtColor.replace
                                        ("0x", "#")), Color.parseColor(skinAttributesBean.txtColor_s.replace
                                        ("0x", "#"))});
                                ((TextView) view).setTextColor(colorStateList);
                            } else if (!TextUtils.isEmpty(skinAttributesBean.txtColor)) {   // 普通颜色
                                ((TextView) view).setTextColor(Color.parseColor(skinAttributesBean.txtColor
                                        .replace("0x", "#")));
                            }
                        } else {
                            return false;
                        }
                    }
                } else {
                    // Reverting a TextView to its defaults still returns false, so true from a
                    // TextView means skin values were applied.
                    if (skinAttributesDefBean != null) {
                        ((TextView) view).setText(skinAttributesDefBean.txt);
                        int textColor = skinAttributesDefBean.txtColorR;
                        ((TextView) view).setTextColor(context.getResources().getColor(textColor));
                        return false;
                    } else {
                        return false;
                    }
                }
            } else if (view instanceof ViewGroup) {
                if (isSkinOn && skinAttributesBean != null) {
                    // typeBg 0 means a colour background and 1 an image from the theme; other
                    // values change nothing.
                    if (skinAttributesDefBean.typeBg == 0 && !TextUtils.isEmpty(skinAttributesBean.bgColor)) {
                        ((ViewGroup) view).setBackgroundColor(Color.parseColor(skinAttributesBean.bgColor.replace
                                ("0x", "#")));
                    } else if (skinAttributesDefBean.typeBg == 1) {
                        setLayoutBg(context, (ViewGroup) view, skinAttributesBean.img, skinAttributesDefBean
                                .layoutBgImgR);
                    }
                } else {
                    if (skinAttributesDefBean != null) {
                        // Defaults use typeBg the same way: a colour resource for 0, a drawable
                        // resource for 1.
                        if (skinAttributesDefBean.typeBg == 0) {
                            view.setBackgroundColor(context.getResources().getColor(skinAttributesDefBean
                                    .layoutBgColorR));
                        } else if (skinAttributesDefBean.typeBg == 1) {
                            view.setBackgroundDrawable(context.getResources().getDrawable
                                    (skinAttributesDefBean.layoutBgImgR));
                        }
                    } else {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 设置 icon
     */
    private static void setIcon(Context context, WdImageView wdImageView, String img, int res) {

        if (!TextUtils.isEmpty(img)) {
            wdImageView.load("file://" + getSaveDir(context) + pathImageSources + img);
        } else {
            wdImageView.setImageResource(res);
        }
    }

    private static void setLayoutBg(Context context, ViewGroup viewGroup, String img, int res) {
        if (!TextUtils.isEmpty(img)) {   //设置背景图
            Bitmap bitmap;
            String sourcePath = getSaveDir(context) + pathImageSources;
            bitmap = BitmapFactory.decodeFile(sourcePath + img);
            // A file that fails to decode leaves the current background unchanged.
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            // The decoded bitmap is copied as a mutable bitmap before it is wrapped in a drawable.
            bitmap = bitmap.copy(bitmap.getConfig(), true);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            viewGroup.setBackgroundDrawable(drawable);
        } else {
            viewGroup.setBackgroundColor(context.getResources().getColor(res));
        }
    }

    private static void setSelectorIcon(Context context, WdImageView wdImageView,
                                        SkinAttributesDefBean skinAttributesDefBean, SkinBean
                                                .SkinAttributesBean skinAttributesBean) {
        // Both the normal and the selected image names are required; otherwise the default icon is
        // used.
        if (skinAttributesBean == null || (TextUtils.isEmpty(skinAttributesBean.img_s) || TextUtils.isEmpty
                (skinAttributesBean.img))) {   // 左边设置默认
            setDefaultSelectIcon(context, wdImageView, skinAttributesDefBean.iconR);
        } else {    // 按钮为选择状态时
            StateListDrawable bg = new StateListDrawable();
            // Set first so the default stays if the normal image fails to decode.
            setDefaultSelectIcon(context, wdImageView, skinAttributesDefBean.iconR);
            // The normal image must decode before the selected one is added; if only the selected
            // one fails, the drawable has only the unselected state.
            if (bitmapToDrawable(context, bg, skinAttributesBean, skinAttributesBean.img)) {
                bitmapToDrawable(context, bg, skinAttributesBean, skinAttributesBean.img_s);
                wdImageView.setImageDrawable(bg);
            } else {
                setDefaultSelectIcon(context, wdImageView, skinAttributesDefBean.iconR);
            }
        }
    }

    /**
     * Adds the decoded image to bg: the selected image serves the selected and any pressed state,
     * the normal image the unselected, unpressed state. When img and img_s name the same file, the
     * first call already takes the selected branch and also fills the unselected state. Returns
     * false when the file does not decode.
     */
    private static boolean bitmapToDrawable(Context context, StateListDrawable bg, SkinBean
            .SkinAttributesBean skinAttributesBean, String imgPath) {
        String sourcePath = getSaveDir(context) + pathImageSources;
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath + imgPath);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = bitmap.copy(bitmap.getConfig(), true);
            BitmapDrawable bd = new BitmapDrawable(bitmap);
            if (TextUtils.equals(imgPath, skinAttributesBean.img_s)) {  //为图片选中状态
                bg.addState(selectUnpressed, bd);
                bg.addState(selectPressed, bd);
                bg.addState(pressed, bd);
                if (TextUtils.equals(skinAttributesBean.img, skinAttributesBean.img_s)) {  //说明 两者图片一样
                    bg.addState(UnselectUnpressed, bd);
                }
            } else {    //非选中
                bg.addState(UnselectUnpressed, bd);
            }
            return true;
        } else {
            return false;
        }
    }


    private static void setDefaultSelectIcon(Context context, WdImageView wdImageView, int id) {
        wdImageView.setImageResource(id);
    }
}
