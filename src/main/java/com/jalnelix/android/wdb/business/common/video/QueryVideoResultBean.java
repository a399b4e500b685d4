/*
 * Serializable reply of queryVideoUrl; CommonVideoView takes the playback URL from
 * videos.getVideoUrl(), which returns f0.
 */
package com.jalnelix.android.wdb.business.common.video;

import java.io.Serializable;

public class QueryVideoResultBean implements Serializable{
    public VideoResultBean videos;

    public static class VideoResultBean implements Serializable{
        public String f0;
        public String f10;
        public String f20;
        public String f30;
        public String f40;

        public String getVideoUrl() {
            return this.f0;
        }
    }
}
