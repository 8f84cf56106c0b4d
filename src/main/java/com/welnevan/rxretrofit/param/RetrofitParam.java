package com.welnevan.rxretrofit.param;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RetrofitParam {

    /** A multipart form part named {@code name} holding the file, under its own file name. */
    public static MultipartBody.Part createFileParam(String name, File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file);
        return MultipartBody.Part.createFormData(name, file.getName(), body);
    }
}
