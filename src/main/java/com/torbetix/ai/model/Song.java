/*
 * Public, mutable holder of one path string; nothing here checks whether it is a file or a URL.
 */
package com.torbetix.ai.model;

/**
 * Something MusicPlayer can play: a local path or a URL.
 */
public class Song {
    public String path;

    public Song(String path) {
        this.path = path;
    }
}
