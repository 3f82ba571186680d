/*
 * Mutable bean holding one row of audio-file metadata, with a getter and setter per column; field
 * names keep the columns' underscores. Equality and hash code depend only on data, so two objects
 * that a set treats as one entry may differ in every other field. A HashSet keeps whichever of
 * them was added first.
 */
package com.torbetix.ai.model;

/**
 * A local audio file as MediaStore lists it (MediaManager). Two SongInfo with the same data
 * (file path) are equal, so MediaManager's HashSet keeps one entry per file.
 */
public class SongInfo {
    /**
     * Every text field stays null until its setter runs.
     */
    private String album_id, album_path, title_key, artist_key, album_key, artist, album, data,
            display_name, title, mime_type;
    /**
     * duration in ms, size in bytes, date_added and date_modified in seconds since 1970.
     */
    private long year, duration, size, date_added, date_modified;

    public String getAlbum() {
        return album;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getAlbum_key() {
        return album_key;
    }

    public String getAlbum_path() {
        return album_path;
    }

    public String getArtist() {
        return artist;
    }

    public String getArtist_key() {
        return artist_key;
    }

    public String getData() {
        return data;
    }

    public long getDate_added() {
        return date_added;
    }

    public long getDate_modified() {
        return date_modified;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public long getDuration() {
        return duration;
    }

    public String getMime_type() {
        return mime_type;
    }

    public long getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_key() {
        return title_key;
    }

    public long getYear() {
        return year;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public void setAlbum_key(String album_key) {
        this.album_key = album_key;
    }

    public void setAlbum_path(String album_path) {
        this.album_path = album_path;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setArtist_key(String artist_key) {
        this.artist_key = artist_key;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDate_added(long date_added) {
        this.date_added = date_added;
    }

    public void setDate_modified(long date_modified) {
        this.date_modified = date_modified;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMime_type(String mime_type) {
        this.mime_type = mime_type;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_key(String title_key) {
        this.title_key = title_key;
    }

    public void setYear(long year) {
        this.year = year;
    }

    /**
     * Only data counts: two objects for the same path with different titles are equal, and two
     * with null data are equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is also false for null, so equals(null) returns false.
        if (!(o instanceof SongInfo)) {
            return false;
        }
        // The private field can be read directly because the other object is a SongInfo as well.
        String other = ((SongInfo) o).data;
        // Null-aware comparison: a null path equals only another null path.
        return data == null ? other == null : data.equals(other);
    }

    /**
     * Kept in step with equals: the same data gives the same hash, and null data hashes to 0, so
     * two null-data objects land together.
     */
    @Override
    public int hashCode() {
        return data == null ? 0 : data.hashCode();
    }
}
