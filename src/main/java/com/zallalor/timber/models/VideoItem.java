/*
 * Data holder for one video: id, title, file path, duration, byte size, date added and album name,
 * each set separately after construction.
 */
package com.zallalor.timber.models;

/**
 * One video of an album, as VideoInnerActivity reads it from the media store.
 */
public class VideoItem {

    private long id;
    private String title;
    private String path;
    /**
     * Milliseconds, as the list formats them; the tests' 65 000 shows as 00:01:05.
     */
    private long duration;
    /**
     * Bytes; the tests' 1 048 577 shows as 1 MB.
     */
    private long size;
    private String dateAdded;
    private String album;

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setAlbum(String album) {
        this.album = album;
    }
}
