package com.jalnelix.android.wdb.business.common.recommend.tab;

import java.io.Serializable;
import java.util.List;

/**
 * 猜你喜欢控制模块
 *
 */
public class GuessULikeModule implements Serializable{
    /**
     * 可以领取红包,true为可以领取
     **/
    public boolean newRedEnvelope;

    /**
     * 口碑开关 true为打开,否则关闭
     **/
    public boolean koubeiOpen;

    /**
     * 猜你喜欢分类tab
     **/
    public List<Category> category;
}
