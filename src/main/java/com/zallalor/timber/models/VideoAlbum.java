/*
 * Data holder for one media-store video bucket: its id and display name, a date taken, a data path
 * the album row loads as its thumbnail, how many videos it holds, and their paths. Every field is
 * set one by one after construction.
 */
package com.zallalor.timber.models;

import java.util.ArrayList;

/**
 * One video bucket of the media store, as VideoAlbumActivity reads it.
 */
public class VideoAlbum {

    private long bucketId;
    private String bucketName;
    private String dateTaken;
    private String dataPath;
    private int videoCount;
    private ArrayList<String> videoPaths;

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setVideoPaths(ArrayList<String> videoPaths) {
        // The field keeps the caller's list object itself, so later changes to that list show
        // here.
        this.videoPaths = videoPaths;
    }
}
