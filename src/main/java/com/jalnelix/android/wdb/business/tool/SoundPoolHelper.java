/*
 * Plays short notification sounds through one lazily created SoundPool, loading each sound once
 * under a string key and gating every play on the ringer mode and a sound switch. A play call for
 * an unknown key starts an asynchronous load and parks the loop flag in pendingPlays, and the
 * load-complete listener then plays it. Sample ids live in an LRU cache sized to the stream count,
 * and evicted entries are unloaded from the pool. The switch combines a remote config value,
 * watched through ConfigCenter, with a locally saved user choice.
 */
package com.jalnelix.android.wdb.business.tool;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.fenvolin.qualator.buyer.util.BPluginDebugUtil;
import com.jalnelix.android.wdb.compat.R;
import com.qualator.configcenter.ConfigCenter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SoundPoolHelper {

    private static final String TAG = "SoundPoolHelper";

    public enum VDSoundEnum {
        TAB_CLICK,//底部导航条点击音效
        PULL_DOWN_REFRESH //分享到朋友过程中下拉刷新音效

    }


    /**
     * Built by getInstance() with double-checked locking and never reset in this class.
     */
    private static SoundPoolHelper instance;

    private SoundPool soundPool;
    /**
     * Maps sound names to SoundPool sample ids; its capacity equals maxStreams, 5 by default.
     */
    private NotifyLruCache<String, Integer> ringtoneIds;//正在或等待播放的音频缓存
    /**
     * Keyed by sample id; the load listener removes the entry, so each pending play fires at most
     * once.
     */
    private final Map<Integer, Boolean> pendingPlays = new ConcurrentHashMap<>();//加载完成后待播放的音频及其循环标记
    private Map<VDSoundEnum, Integer> enumResMap;//清晰指定enum中的音频资源，统一管理
    private AudioManager am;//获取铃声模式
    // 应用开关
    private Boolean configIsSoundOpen = false;
    // 当前音频开关
    private Boolean canPlaySoundSwitch;

    private String parentKey = "notifySetting";
    private String configKey = "isSoundOpen";

    private SoundPoolHelper() {
        // Five streams means up to five sounds at once and at most five cached samples.
        this(5);
    }

    public static SoundPoolHelper getInstance() {
        if (instance == null) {
            synchronized (SoundPoolHelper.class) {
                if (instance == null) {
                    instance = new SoundPoolHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @param maxStreams 最大播放流水个数
     */
    private SoundPoolHelper(int maxStreams) {
        // AudioAttributes and SoundPool.Builder exist from API 21; older versions use the
        // constructor with the same system stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setLegacyStreamType(AudioManager.STREAM_SYSTEM)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(maxStreams)
                    .setAudioAttributes(attributes)
                    .build();
        } else {
            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_SYSTEM, 0);
        }
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // remove reads and clears in one step; a load with no pending entry, such as one
                // started through the public load(), plays nothing.
                Boolean isLoop = pendingPlays.remove(sampleId);
                // Status 0 means the load succeeded; a failed load drops its pending play without
                // a sound.
                if (isLoop != null && status == 0) {
                    play(sampleId, isLoop);
                }
            }
        });
        // Evicting the least recently used name unloads its sample, so the pool never holds more
        // samples than the cache.
        ringtoneIds = new NotifyLruCache<>(maxStreams, new NotifyLruCache.OnEntryRemovedListener<String, Integer>() {
            @Override
            public void OnEntryRemoved(String key, Integer id) {
                if (soundPool != null && id != null) {
                    Log.d(TAG, "remove " + id);
                    soundPool.unload(id);
                }
            }
        });
        am = (AudioManager) AppUtil.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // Order matters: configIsSoundOpen must be read from config before loadCanPlaySoundSwitch
        // uses it as the default.
        initConfig();
        initEnumResMap();
        loadCanPlaySoundSwitch();
    }

    private void initEnumResMap() {
        enumResMap = new HashMap<>();
        // Only TAB_CLICK has a resource; PULL_DOWN_REFRESH reaches the missing-entry branch in
        // play and returns.
        enumResMap.put(VDSoundEnum.TAB_CLICK, R.raw.icon);

    }

    private void initConfig() {
        final Context context = AppUtil.getAppContext();
        // On each change the whole notifySetting JSON is parsed again and the switch re-derived; a
        // parse error, null value or missing key is caught and leaves the switch as it was.
        ConfigCenter.getInstance().addConfigChangedListener(context, parentKey, new ConfigCenter.OnConfigChangedListener() {

            @Override
            public void configChanged(String s, Object o) {
                Log.i(configKey, o.toString());
                try {
                    JSONObject notifySettingJSON = JSONObject.parseObject(o.toString());
                    // parseBoolean gives true only for "true" in any case; any other text gives
                    // false.
                    Boolean isSoundOpen = Boolean.parseBoolean(notifySettingJSON.get(configKey).toString());
                    if (isSoundOpen != null) {
                        configIsSoundOpen = isSoundOpen;
                        loadCanPlaySoundSwitch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        try {
            // Synchronous read at startup; if it fails, configIsSoundOpen stays false.
            JSONObject notifySettingJSON = JSONObject.parseObject((String) ConfigCenter.getInstance().getConfigSync(context, parentKey, String.class));
            Boolean isSoundOpen = Boolean.parseBoolean(notifySettingJSON.get(configKey).toString());
            if (isSoundOpen != null) {
                configIsSoundOpen = isSoundOpen;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /* load**********************************************************************************************************************/

    /**
     * 加载放置于资源目录中的音频资源
     *
     * @param resId     音频资源的资源id
     */
    private SoundPoolHelper load(Context context, String soundName, int resId) {
        // Keyed by name, so a second load under the same name with another resource keeps the
        // first sample.
        if (ringtoneIds.containsKey(soundName)) {
            return this;
        }
        // Returns at once with the sample id; the sample can be played only after the
        // load-complete callback.
        int id = soundPool.load(context, resId, 1);
        ringtoneIds.put(soundName, id);
        return this;
    }


    /**
     * 加载放置于文件目录中的音频资源
     *
     * @param soundName 指定为音频设置的自定义key
     * @param path      音频路径
     */
    public SoundPoolHelper load(Context context, String soundName, String path) {
        if (ringtoneIds.containsKey(soundName)) {
            return this;
        }
        int id = soundPool.load(path, 1);
        ringtoneIds.put(soundName, id);
        return this;
    }


    /* play**********************************************************************************************************************/

    /**
     * 播放放置于文件目录中的音频资源，_id_ 用于缓存区分音频名称
     *
     * @param soundName 音频key
     * @param path      音频本地路径
     * @param isLoop    是否循环播放
     */
    public void play(Context context, String soundName, String path, boolean isLoop) {
        if (!calPlaySound()) {
            return;
        }
        // SoundPool cannot play a sample before its load completes, so an unknown key is loaded
        // and queued, and the listener plays it later.
        if (!ringtoneIds.containsKey(soundName)) {
            load(context, soundName, path);
            // Uses the id just cached; if adding it pushed out an older name, that sample has
            // already been unloaded.
            pendingPlays.put(ringtoneIds.get(soundName), isLoop);
            return;
        }
        play(ringtoneIds.get(soundName), isLoop);
    }

    /**
     * 播放放置于资源目录中的音频资源，_id_ 用于缓存区分音频名称
     *
     * @param soundName 音频key
     * @param resId     音频资源Id
     * @param isLoop    是否循环播放
     */
    public void play(Context context, String soundName, int resId, boolean isLoop) {
        if (!calPlaySound()) {
            return;
        }
        if (!ringtoneIds.containsKey(soundName)) {
            load(context, soundName, resId);
            pendingPlays.put(ringtoneIds.get(soundName), isLoop);
            return;
        }
        play(ringtoneIds.get(soundName), isLoop);
    }


    /**
     * 用于优先从内存取音频播放。如果内存没有，就从音频清单中取，构造音频key，并播放
     * <p>
     * 枚举与音频资源绑定，统一管理
     */
    public void play(final Context context, VDSoundEnum sound, boolean isLoop) {
        if (!calPlaySound()) {
            return;
        }
        // Enums without a resource in enumResMap are ignored, with a log line only in debug
        // builds.
        if (!enumResMap.containsKey(sound)) {
            if(BPluginDebugUtil.isDebug()){
                Log.d(TAG, "you should set enumResMap");
            }
            return;
        }
        // The cache key is the constant name, e.g. "TAB_CLICK", so it shares one namespace with
        // names passed to the other play methods.
        String name = enumToString(sound);
        if (!ringtoneIds.containsKey(name)) {
            load(context, name, enumResMap.get(sound));
            pendingPlays.put(ringtoneIds.get(name), isLoop);
            return;
        }
        play(ringtoneIds.get(name), isLoop);
    }

    private void play(int id, boolean isLoop) {
        // Checked again because the deferred play from the load listener can run after the ringer
        // mode or switch has changed.
        if (!calPlaySound()) {
            return;
        }
        /**
         * play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate)
         soundID —— 声音资源ID，由方法load返回
         leftVolume —— 左声道音量，取值范围为0~1.0
         rightVolume—— 右声道音量，取值范围为0~1.0
         priority —— 优先级，0为最低优先级
         loop —— 循环模式，0表示禁止循环，-1表示循环播放，非0值表示循环播放的次数，即播放次数为loop+1次
         rate —— 播放速率，取值返回为0.5~2.0，其中1.0为正常频率，低于1.0时音调降低，高于1.0时音缠升高
         */
        soundPool.play(id, 1.0f, 1.0f, 1, isLoop ? -1 : 0, 1.0f);

    }

    /**
     * 判断是否能播放状态音通知
     */
    public boolean calPlaySound() {
        // Sound plays only in normal ringer mode with the switch on; silent and vibrate both block
        // it.
        if (am == null) {
            return false;
        }
        /**获取当前手机的模式,AudioManager.RINGER_MODE_SILENT 表示静音模式(不震动)<br/>
         * ,AudioManager.RINGER_MODE_VIBRATE 表示震动、非静音模式<br/>
         * ,AudioManager.RINGER_MODE_NORMAL 表示响铃模式
         */
        if(am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL){
            return false;
        }
        return canPlaySoundSwitch;
    }

    /**
     * 与侧拉菜单开关关联的设置的同步
     */
    public void syncCanPlaySoundSwitch(boolean playSound) {
        //保存与侧拉菜单开关关联的设置
        canPlaySoundSwitch = playSound;
        // Saved under "app_play_sound_switch", the same key loadCanPlaySoundSwitch reads, so the
        // choice survives restarts.
        FileUtils.saveBoolean(AppUtil.getAppContext(), "app_play_sound_switch", canPlaySoundSwitch);
    }

    /**
     * 加载上一次保存的消息通知（和菜单开关菜单项）设置，默认值为配置中心的开关
     *
     * @return 保存过的值
     */
    public boolean loadCanPlaySoundSwitch() {
        // Rereads the saved value when none is held or it differs from the config value, with
        // configIsSoundOpen as default: config true and held false reloads, and a saved false
        // keeps it false.
        if (canPlaySoundSwitch == null || canPlaySoundSwitch != configIsSoundOpen) {

            canPlaySoundSwitch = FileUtils.loadBoolean(AppUtil.getAppContext(), "app_play_sound_switch", configIsSoundOpen);
        }
        return canPlaySoundSwitch;
    }

    /* convert**********************************************************************************************************************/
    private String enumToString(VDSoundEnum sound) {
        // An enum's toString gives its constant name, since VDSoundEnum does not override it.
        return sound.toString();
    }

    private VDSoundEnum StringToEnum(String name) {
        // valueOf throws IllegalArgumentException for a name that matches no constant.
        return VDSoundEnum.valueOf(name);
    }

    /* destroy**********************************************************************************************************************/
    public void release() {
        // Only the pool is released; ringtoneIds and pendingPlays keep their entries.
        if (soundPool != null) {
            soundPool.release();
        }
    }


}
