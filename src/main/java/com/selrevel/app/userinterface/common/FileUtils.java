package com.selrevel.app.userinterface.common;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a Uri into a File that can be uploaded.
 */
public class FileUtils {

    /**
     * A file: Uri (or one without scheme) gives the File at its path. A content: Uri is copied
     * into a new file in the cache dir. Returns null for other schemes or when the copy fails.
     */
    public static File getFile(Context contexto, Uri uri) {
        String esquema = uri.getScheme();

        if (esquema == null || esquema.equalsIgnoreCase("file")) {
            return new File(uri.getPath());
        }

        if (esquema.equalsIgnoreCase("content")) {
            try {
                File arquivo = File.createTempFile("upload", null, contexto.getCacheDir());
                InputStream entrada = contexto.getContentResolver().openInputStream(uri);
                if (entrada == null) {
                    return null;
                }
                try {
                    OutputStream saida = new FileOutputStream(arquivo);
                    try {
                        byte[] buffer = new byte[8192];
                        int lidos;
                        while ((lidos = entrada.read(buffer)) != -1) {
                            saida.write(buffer, 0, lidos);
                        }
                    } finally {
                        saida.close();
                    }
                } finally {
                    entrada.close();
                }
                return arquivo;
            } catch (IOException e) {
                Log.e("FileUtils", e.toString());
                return null;
            }
        }

        return null;
    }
}
