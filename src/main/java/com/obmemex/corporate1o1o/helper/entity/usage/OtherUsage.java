/*
 * Groups non-data usage under one as-of date: BbUsage, MmsUsage, SmsUsage, VideoUsage and
 * VoiceUsage objects, each held by reference and reached through its own getter and setter.
 */
package com.obmemex.corporate1o1o.helper.entity.usage;

import java.io.Serializable;

public class OtherUsage implements Serializable {
    /**
     * asOfDate is a single string for the whole group, and nothing ties it to any values inside
     * the nested objects.
     */
    String asOfDate;
    /**
     * Each nested object is null until its setter runs, so readers must check it before use. The
     * fields are package-private, so code in this package can bypass the setters.
     */
    BbUsage bbUsageDto;
    MmsUsage mmsUsageDto;
    SmsUsage smsUsageDto;
    VideoUsage videoUsageDto;
    VoiceUsage voiceUsageDto;

    public String getAsOfDate() {
        return asOfDate;
    }

    public BbUsage getBbUsageDto() {
        return bbUsageDto;
    }

    public MmsUsage getMmsUsageDto() {
        return mmsUsageDto;
    }

    public SmsUsage getSmsUsageDto() {
        return smsUsageDto;
    }

    public VideoUsage getVideoUsageDto() {
        return videoUsageDto;
    }

    public VoiceUsage getVoiceUsageDto() {
        return voiceUsageDto;
    }

    public void setAsOfDate(String asOfDate) {
        this.asOfDate = asOfDate;
    }

    public void setBbUsageDto(BbUsage bbUsageDto) {
        this.bbUsageDto = bbUsageDto;
    }

    public void setMmsUsageDto(MmsUsage mmsUsageDto) {
        this.mmsUsageDto = mmsUsageDto;
    }

    public void setSmsUsageDto(SmsUsage smsUsageDto) {
        this.smsUsageDto = smsUsageDto;
    }

    public void setVideoUsageDto(VideoUsage videoUsageDto) {
        this.videoUsageDto = videoUsageDto;
    }

    public void setVoiceUsageDto(VoiceUsage voiceUsageDto) {
        this.voiceUsageDto = voiceUsageDto;
    }
}
