package com.cynovio.filemanager.api.pojo.file;

import java.util.ArrayList;

/**
 * The entries of a listed directory.
 */
public class ReadDirResponse {
    public ArrayList<FileWebProto> files;
}
