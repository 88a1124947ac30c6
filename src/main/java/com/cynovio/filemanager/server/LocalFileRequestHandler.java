/*
 * Serves a file from a game's cache folder to requests routed by the name /getFile. The filePath
 * query value is appended to the game's cache root, checked to stay inside that root, and then
 * streamed back. Missing files get 404; a missing query or value, a path outside the root, a
 * folder or a read failure gets 500.
 */
package com.cynovio.filemanager.server;

import android.text.TextUtils;

import com.koushikdutta.async.http.Multimap;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.cynovio.filemanager.GameFileManagerImpl;
import com.cynovio.game.runtime.server.handler.ServerRequestHandler;
import com.cynovio.game.runtimebase.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class LocalFileRequestHandler implements ServerRequestHandler {

    @Override
    public String getMethodName() {
        return "/getFile";
    }

    @Override
    public void handleRequest(int gameId, String token, AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        Multimap query = request.getQuery();

        if (query != null) {
            String filePath = query.getString("filePath");
            if (TextUtils.isEmpty(filePath)) {
                response.code(500);
                response.send("illegal filePath");
                return;
            }
            String rootPath = GameFileManagerImpl.getGameFileCacheRootPath(gameId);
            // Plain concatenation: with root R and value a/b.bin the file is R + a/b.bin; any ../
            // in the value is resolved only by the canonical check below.
            filePath = rootPath + filePath;
            Logger.d(getMethodName(), "access file:" + filePath);
            File file = new File(filePath);
            if (!isInsideRoot(file, rootPath)) {
                response.code(500);
                response.send("illegal filePath");
                return;
            }
            if (!file.exists()) {
                response.code(404);
                response.send("file not exists");
                return;
            }

            if (file.isDirectory()) {
                response.code(500);
                response.send("folder can not be accessed");
                return;
            }

            try {
                long size = file.length();
                response.code(200);
                // The stream is passed to the response with the file length, so the body size is
                // known before sending.
                response.sendStream(new FileInputStream(file), size);
            } catch (Throwable throwable) {
                response.code(500);
                response.send("read file failed," + throwable.getMessage());
            }
        } else {
            response.code(500);
            response.send("illegal param,query param empty");
        }
    }

    // keeps requests such as "../" from reaching files outside the game's cache folder
    private static boolean isInsideRoot(File file, String rootPath) {
        try {
            String rootCanonical = new File(rootPath).getCanonicalPath();
            String fileCanonical = file.getCanonicalPath();
            // Canonical paths resolve .. and links. Adding the separator rejects siblings such as
            // /c/g2/x for root /c/g, and also rejects the root itself.
            return fileCanonical.startsWith(rootCanonical + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
