/*
 * Reads the device's audio files from the MediaStore into SongInfo objects and caches them in one
 * shared set. getSongs loads the set on first use through ensureLoaded and returns a fresh list.
 * loadSongs clears and refills that same set on every call, and looks up each song's album art
 * separately through getAlbumArt.
 */
package com.torbetix.ai.manager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.torbetix.ai.model.SongInfo;
import com.torbetix.ai.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MediaManager {
    private static volatile MediaManager instance;

    /**
     * Null until the first load. After that the same set object is reused and refilled, so a set
     * returned earlier by loadSongs reflects later reloads.
     */
    private HashSet<SongInfo> songs;

    private MediaManager() {
    }

    public static MediaManager getInstance() {
        if (instance == null) {
            synchronized (MediaManager.class) {
                if (instance == null) {
                    instance = new MediaManager();
                }
            }
        }
        return instance;
    }

    private synchronized String getAlbumArt(Context context, String album_id) {
        if (!StringUtils.isValid(album_id)) {
            return null;
        }
        String albumArt = null;
        String[] projection = new String[]{MediaStore.Audio.Albums.ALBUM_ART};
        Uri albumArtUri = Uri.parse("content://media" + MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI.getPath() + "/" + album_id);
        Cursor cursor = context.getContentResolver().query(albumArtUri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
            // Moves from before the first row onto the first row; only that row is read.
            cursor.moveToNext();
            albumArt = cursor.getString(0);
        }
        cursor.close();
        return albumArt;
    }

    private void ensureLoaded(Context context) {
        if (songs == null) {
            loadSongs(context);
        }
    }

    /**
     * The list is a new copy, so callers can change it without touching the cache. Its order
     * follows HashSet iteration, not the query order.
     */
    public List<SongInfo> getSongs(Context context) {
        ensureLoaded(context);
        List<SongInfo> list = new ArrayList<>();
        for (SongInfo item : songs) {
            list.add(item);
        }
        return list;
    }

    public HashSet<SongInfo> loadSongs(Context context) {
        if (songs == null) {
            songs = new HashSet<>();
        } else {
            songs.clear();
        }
        // Queries every column of the external audio table, with no selection and no sort order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // With no cursor, the set is returned empty because it was already cleared above.
        if (cursor == null) {
            return songs;
        }
        while (cursor.moveToNext()) {
            SongInfo songInfo = new SongInfo();
            songInfo.setAlbum_id(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID)));//编号
            // Runs one extra album query per song while the outer cursor is still open.
            songInfo.setAlbum_path(getAlbumArt(context, songInfo.getAlbum_id()));//pic
            songInfo.setTitle_key(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE_KEY)));//参考的主要字母
            songInfo.setArtist_key(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST_KEY)));//艺术家的主要字母
            songInfo.setAlbum_key(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_KEY)));//专辑显示的关键字母
            songInfo.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST)));//歌手
            songInfo.setAlbum(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM)));//专辑
            songInfo.setData(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
            songInfo.setDisplay_name(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME)));//显示名称
            songInfo.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE)));//歌曲名称
            songInfo.setMime_type(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.MIME_TYPE)));// mp3
            songInfo.setYear(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.YEAR)));//日期
            songInfo.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION)));//* 时长
            songInfo.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.SIZE)));//*大小
            songInfo.setDate_added(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_ADDED)));//*添加时间
            songInfo.setDate_modified(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_MODIFIED)));//修改时间
            // Duplicates are dropped only as far as SongInfo's equals and hashCode define them.
            songs.add(songInfo);
        }
        cursor.close();
        return songs;
    }
}
