package com.dradaria.statusmkr.Activity;

/**
 * One post of the video server: the thumb name, the file's URL and its size.
 */
public class Videos {
    public String thumb, file_name, filesize;

    public Videos(String thumb, String file_name, String filesize) {
        this.thumb = thumb;
        this.file_name = file_name;
        this.filesize = filesize;
    }
}
