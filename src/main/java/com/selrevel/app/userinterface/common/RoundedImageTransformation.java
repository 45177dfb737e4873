package com.selrevel.app.userinterface.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops the image to its centred square and rounds it into a circle
 * (profile photos, logos).
 */
public class RoundedImageTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int lado = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - lado) / 2;
        int y = (source.getHeight() - lado) / 2;

        Bitmap quadrado = Bitmap.createBitmap(source, x, y, lado, lado);
        // Picasso requires the source to be recycled when a new bitmap is returned.
        if (quadrado != source) {
            source.recycle();
        }

        // ARGB_8888 keeps the corners outside the circle transparent.
        Bitmap resultado = Bitmap.createBitmap(lado, lado, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(resultado);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(quadrado, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        float raio = lado / 2f;
        canvas.drawCircle(raio, raio, raio, paint);

        quadrado.recycle();
        return resultado;
    }

    @Override
    public String key() {
        return "rounded";
    }
}
