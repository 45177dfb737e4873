/*
 * Robolectric tests for shared UI helpers, each standing alone: remote image sizing, round
 * cropping, widget tinting and styling, input masks, radar-chart labels and server date parsing.
 * Only the remote-image test uses the mock server. It enqueues a PNG written with javax.imageio,
 * which runs on the plain JVM, then advances the main looper until the decoded drawable arrives.
 */
package com.selrevel.app.userinterface.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.selrevel.app.R;
import com.selrevel.app.TesteBase;
import com.selrevel.app.model.Midia;
import com.selrevel.app.userinterface.activity.PerfilIdiomaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ComumTest extends TesteBase {

    @Test
    public void imagemRemotaAjustadaALarguraDaTela() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A transparent 100 by 50 PNG, whose 2:1 ratio matches the largura and altura given in the
        // Midia JSON.
        ImageIO.write(new BufferedImage(100, 50, BufferedImage.TYPE_INT_ARGB), "png", png);
        servidor.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WsqImageView imagem = new WsqImageView(activity);
        // Starting from 10 by 10 makes the resize to screen width visible in the assertions.
        imagem.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
        Midia midia = new Gson().fromJson("{\"url\":\"" + servidor.url("/foto.png") + "\",\"largura\":100,\"altura\":50}", Midia.class);

        imagem.imageFromUrl(midia, true);

        int largura = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(largura, imagem.getLayoutParams().width);
        // Height follows the image's aspect ratio: 100 by 50 gives width / 2, so a 320 px screen
        // gives 160, using integer division.
        assertEquals(largura / 2, imagem.getLayoutParams().height);
        assertEquals("/foto.png", servidor.takeRequest().getPath());
        // Decoding happens off the main thread; up to 500 rounds advance the looper by 50 ms until
        // a drawable is set.
        for (int i = 0; i < 500 && imagem.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // The delivered bitmap is scaled to the screen width, not kept at the source's 100 px.
        assertEquals(largura, ((BitmapDrawable) imagem.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void transformacaoRecortaQuadradoCentral() {
        // A 40 by 20 source gives a 20 by 20 result, the shorter side, converted to ARGB_8888; the
        // source is recycled, so callers must not reuse it.
        Bitmap origem = Bitmap.createBitmap(40, 20, Bitmap.Config.RGB_565);
        Bitmap redonda = new RoundedImageTransformation().transform(origem);
        assertEquals(20, redonda.getWidth());
        assertEquals(20, redonda.getHeight());
        assertEquals(Bitmap.Config.ARGB_8888, redonda.getConfig());
        assertTrue(origem.isRecycled());
    }

    @Test
    public void widgetsUsamCoresDoAppEMascaraFormataAoDigitar() {
        PerfilIdiomaActivity activity = Robolectric.buildActivity(PerfilIdiomaActivity.class).setup().get();
        int cor1 = activity.getColor(R.color.color1);
        WsqLoading loading = activity.findViewById(R.id.loadingGeral);
        // Both loading indicators tint with a MULTIPLY filter: color1 by default and branco for
        // the white variant.
        assertEquals(new PorterDuffColorFilter(cor1, PorterDuff.Mode.MULTIPLY), loading.getIndeterminateDrawable().getCurrent().getColorFilter());
        assertEquals(new PorterDuffColorFilter(activity.getColor(R.color.branco), PorterDuff.Mode.MULTIPLY),
                new WsqLoadingBranco(activity).getIndeterminateDrawable().getCurrent().getColorFilter());
        WsqRefresh refresh = new WsqRefresh(activity);
        // The refresh view's first child is the image holding its spinner drawable, whose only
        // scheme colour is color1.
        assertArrayEquals(new int[] {cor1}, ((CircularProgressDrawable) ((ImageView) refresh.getChildAt(0)).getDrawable()).getColorSchemeColors());

        Button botao = new Button(activity);
        // Estilo applies a style's text colour at runtime, so switching to the error style changes
        // the colour on the same button.
        Estilo.applyStyleButton(activity, botao, R.style.app_widget_btn_line_selecao);
        assertEquals(cor1, botao.getCurrentTextColor());
        Estilo.applyStyleButton(activity, botao, R.style.app_widget_btn_line_selecao_erro);
        assertEquals(activity.getColor(R.color.color_erro), botao.getCurrentTextColor());
        EditText campo = new EditText(activity);
        Estilo.applyStyleEditText(activity, campo, R.style.app_widget_edittext_singleline_erro);
        // Drawables are compared by constant state because each inflation returns a new instance.
        assertEquals(activity.getDrawable(R.drawable.app_widget_edittext_singleline_erro).getConstantState(), campo.getBackground().getConstantState());

        campo.addTextChangedListener(new MaskEditTextChangedListener("###.###.###-##", campo));
        // Typed one digit at a time so the listener reformats on every change; eleven digits fill
        // the mask completely.
        for (char c : "52998224725".toCharArray()) {
            campo.append(String.valueOf(c));
        }
        assertEquals("529.982.247-25", campo.getText().toString());
        // Deleting indices 10 to 14 removes "7-25" and leaves "529.982.24", with no dangling
        // separator.
        campo.getText().delete(10, 14);
        assertEquals("529.982.24", campo.getText().toString());
    }

    @Test
    public void mascarasDoAppFormatamEDesformatam() {
        assertEquals("(11) 9 8765-4321", Utils.mask("(##) # ####-####", "11987654321"));
        assertEquals("01310-100", Utils.mask("#####-###", "01310100"));
        // A partial input stops at its last digit: 52998 fills "###.###" only up to "529.98".
        assertEquals("529.98", Utils.mask("###.###.###-##", "52998"));
        // unmask strips each listed character, so spaces and brackets must be included for a phone
        // number.
        assertEquals("11987654321", Utils.unmask("(11) 9 8765-4321", new HashSet<>(Arrays.asList("(", ")", " ", "-"))));
        assertEquals("52998224725", Utils.unmask("529.982.247-25", new HashSet<>(Arrays.asList(".", "-"))));
    }

    @Test
    public void graficoRadarDesenhaRotulosEmDuasLinhas() {
        final List<String> textos = new ArrayList<>();
        RadarChartCustom grafico = new RadarChartCustom(Robolectric.buildActivity(Activity.class).setup().get()) {
            {
                mXAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getAxisLabel(float value, AxisBase axis) {
                        // Labels carry line breaks so the chart must split them; the index comes
                        // from the entry's x position, 0 to 2.
                        return new String[] {"Força\nFísica", "Técnica", "Tática\nde\njogo"}[(int) value];
                    }
                });
            }
        };
        grafico.setData(new RadarData(new RadarDataSet(Arrays.asList(new RadarEntry(3), new RadarEntry(5), new RadarEntry(4)), "Atleta")));
        grafico.layout(0, 0, 400, 400);

        // The Canvas subclass records each drawText call instead of drawing, so the test sees the
        // exact label strings.
        grafico.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String texto, float x, float y, Paint paint) {
                textos.add(texto);
            }
        });

        // Each line is drawn on its own, and "jogo" is absent, so a label is drawn with at most
        // two lines.
        assertEquals(Arrays.asList("Força", "Física", "Técnica", "Tática", "de"), textos);
    }

    @Test
    public void datasDoServidorNosFormatosAceitos() throws Exception {
        // DateDeserializer accepts epoch milliseconds as a number or string, ISO instants,
        // "yyyy-MM-dd HH:mm:ss" and a bare date.
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals(new Date(1700000000000L), gson.fromJson("1700000000000", Date.class));
        assertEquals(new Date(1700000000000L), gson.fromJson("\"1700000000000\"", Date.class));
        // The expected value is the same wall-clock time in the default zone with milliseconds
        // dropped, so the trailing Z does not shift the result.
        assertEquals(local.parse("2024-03-05 14:30:15"), gson.fromJson("\"2024-03-05T14:30:15.123Z\"", Date.class));
        assertEquals(local.parse("2024-03-05 14:30:15"), gson.fromJson("\"2024-03-05 14:30:15\"", Date.class));
        assertEquals(local.parse("2024-03-05 00:00:00"), gson.fromJson("\"2024-03-05\"", Date.class));
        // An empty string yields null rather than an exception.
        assertNull(gson.fromJson("\"\"", Date.class));
        // Any other layout, such as day/month/year, must throw JsonParseException.
        try {
            gson.fromJson("\"05/03/2024\"", Date.class);
            throw new AssertionError("data inválida aceita");
        } catch (JsonParseException esperado) {
        }
    }
}
