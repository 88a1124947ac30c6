package com.cynovio.filemanager.api.pojo.file;

import java.util.ArrayList;

/**
 * The entries directly under the game's cache root.
 */
public class GetSavedFileListResponse {
    public ArrayList<FileWebProto> fileList;
}
