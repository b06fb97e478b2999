package com.melvolio.utils;

import java.io.File;

public class FileUtils {

    // Whether an audio file has already been downloaded
    public static boolean fileExists(String name) {
        return new File(Downloader.ROOT + "duatos/" + name).exists();
    }
}
