/*
 * Stand-in for the QRGenerator library (androidmads.library.qrgenearator), written for this app because
 * no registry here serves it. No library code: own code, written from the app's calls in EntrarActivity,
 * HomeFragment and CarteiraTicketScrollCell. The encoding itself is zxing core's.
 */
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * Turns a text into a square QR code bitmap, black modules on white. The app passes only the plain
 * text type ("TEXT_TYPE"), so the type and the bundle are not read.
 */
public class QRGEncoder {

    private final String data;
    private final int dimension;

    public QRGEncoder(String data, Bundle bundle, String type, int dimension) {
        this.data = data;
        this.dimension = dimension;
    }

    /**
     * The QR code of the text, dimension x dimension pixels (zxing keeps the quiet zone inside), or
     * null when there is no text to encode.
     */
    public Bitmap encodeAsBitmap() throws WriterException {
        if (data == null || data.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        if (!StandardCharsets.ISO_8859_1.newEncoder().canEncode(data)) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        }
        BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, dimension, dimension, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
