/*
 * Serializable holder for video usage strings, split into inter and intra groups that each have an
 * entitled figure and a used figure.
 */
package com.obmemex.corporate1o1o.helper.entity.usage;

import java.io.Serializable;

public class VideoUsage implements Serializable {
    /**
     * Entitled and used values are stored as separate strings. Nothing computes a remainder or
     * checks that used stays within entitled, so that work is left to callers.
     */
    private String interEntitledVideo;
    private String interUsedVideo;
    private String intraEntitledVideo;
    private String intraUsedVideo;

    public String getInterEntitledVideo() {
        return interEntitledVideo;
    }

    public String getInterUsedVideo() {
        return interUsedVideo;
    }

    public String getIntraEntitledVideo() {
        return intraEntitledVideo;
    }

    public String getIntraUsedVideo() {
        return intraUsedVideo;
    }

    /**
     * Setters store the value as given, so passing null clears a figure.
     */
    public void setInterEntitledVideo(String interEntitledVideo) {
        this.interEntitledVideo = interEntitledVideo;
    }

    public void setInterUsedVideo(String interUsedVideo) {
        this.interUsedVideo = interUsedVideo;
    }

    public void setIntraEntitledVideo(String intraEntitledVideo) {
        this.intraEntitledVideo = intraEntitledVideo;
    }

    public void setIntraUsedVideo(String intraUsedVideo) {
        this.intraUsedVideo = intraUsedVideo;
    }
}
