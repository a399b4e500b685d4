package com.jalnelix.android.wdb;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.fenvolin.compat.KDApplication;
import com.jalnelix.android.wdb.business.common.emergencytip.EmergencyTipCore;
import com.jalnelix.android.wdb.business.common.remind.RemindManager;
import com.jalnelix.android.wdb.business.common.transformers.TransformerADHelper;
import com.jalnelix.android.wdb.business.common.transformers.TransformerWeexHelper;
import com.jalnelix.android.wdb.business.common.usergroup.UserGroupManager;
import com.jalnelix.android.wdb.business.common.util.SkinUtil;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.examine.AppExamineUtil;
import com.jalnelix.android.wdb.route.RouteUtils;

/**
 * The module's start: sets its parts going as the host app does.
 */
public class WdbApplication extends KDApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        RouteUtils.init();
        UTUtil.init();
        EmergencyTipCore.getInstance().init(this);
        TransformerADHelper.getInstance().init(this);
        TransformerWeexHelper.getInstance().init(this);
        RemindManager.INSTANCE.init(this);
        AppExamineUtil.Companion.getInstance().init();
        SkinUtil.checkChangeSkin(this);
        UserGroupManager.Manager.INSTANCE.requestUserGroup(this);
    }
}
