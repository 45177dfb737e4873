/*
 * An ImageView that loads a remote image with Picasso. The convenience overloads wrap a plain URL
 * in a Midia and fill in defaults: no rounding, no corner, CornerType.ALL and no callback. They
 * then delegate to the six-argument overload. That overload picks one load mode by priority: fit
 * to screen width using the media's known size, RoundedImageTransformation, rounded corners, or
 * plain fit with centerCrop. A null or empty URL loads nothing. A non-null callback is handed to
 * Picasso's into in every mode.
 */
package com.selrevel.app.userinterface.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.selrevel.app.model.Midia;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class WsqImageView extends ImageView
{
    public WsqImageView(Context context)
    {
        super(context);
    }

    public WsqImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WsqImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void imageFromUrl(String urlImage, boolean fit)
    {
        Midia midia = new Midia();
        midia.setUrl(urlImage);

        this.imageFromUrl(midia, fit, false, false, RoundedCornersTransformation.CornerType.ALL, null);
    }

    public void imageFromUrl(String urlImage, boolean fit, boolean rounded)
    {
        Midia midia = new Midia();
        midia.setUrl(urlImage);

        this.imageFromUrl(midia, fit, rounded, false, RoundedCornersTransformation.CornerType.ALL, null);
    }

    public void imageFromUrl(String urlImage, boolean fit, boolean rounded, boolean corner)
    {
        Midia midia = new Midia();
        midia.setUrl(urlImage);

        this.imageFromUrl(midia, fit, rounded, corner, RoundedCornersTransformation.CornerType.ALL, null);
    }

    public void imageFromUrl(String urlImage, boolean fit, boolean rounded, boolean corner, Callback callback)
    {
        Midia midia = new Midia();
        midia.setUrl(urlImage);

        this.imageFromUrl(midia, fit, rounded, corner, RoundedCornersTransformation.CornerType.ALL, callback);
    }

    public void imageFromUrl(String urlImage, boolean fit, boolean rounded, boolean corner, RoundedCornersTransformation.CornerType cornerType)
    {
        Midia midia = new Midia();
        midia.setUrl(urlImage);

        this.imageFromUrl(midia, fit, rounded, corner, cornerType, null);
    }

    public void imageFromUrl(Midia midia, boolean fit)
    {
        this.imageFromUrl(midia, fit, false, false, RoundedCornersTransformation.CornerType.ALL, null);
    }

    public void imageFromUrl(Midia midia, boolean fit, boolean rounded)
    {
        this.imageFromUrl(midia, fit, rounded, false, RoundedCornersTransformation.CornerType.ALL, null);
    }

    public void imageFromUrl(Midia midia, boolean fit, boolean rounded, boolean corner)
    {
        this.imageFromUrl(midia, fit, rounded, corner, RoundedCornersTransformation.CornerType.ALL, null);
    }

    public void imageFromUrl(Midia midia, boolean fit, boolean rounded, boolean corner, RoundedCornersTransformation.CornerType cornerType, Callback callback)
    {
        int h = 0;
        int w = 0;

        // Fit sizing needs both dimensions of the media to be positive. Otherwise w and h stay 0
        // and the fit branch below is skipped, even if fit was requested.
        if (fit && midia.getAltura() > 0 && midia.getLargura() > 0)
        {
            // The view's context is cast to Activity to read the screen metrics, so fit sizing
            // with known dimensions requires an Activity context; any other context throws
            // ClassCastException.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            w = displayMetrics.widthPixels;
            // The factor reduces to screen width divided by media width, because the 100.0
            // multiplication and division cancel. For example, with width 1080 and largura 540 the
            // factor is 2.0, and altura 300 gives h = 600.
            double escala = (100.0 * w / midia.getLargura()) / 100.0d;

            h = (int) (midia.getAltura() * escala);
        }

        if (midia.getUrl() != null && !midia.getUrl().isEmpty())
        {
            if (fit && w > 0 && h > 0)
            {
                // The layout params are set to the computed box so the view keeps the image's
                // aspect ratio at full screen width.
                this.getLayoutParams().height = h;
                this.getLayoutParams().width = w;

                if (callback != null)
                {
                    // resize with centerInside scales the image to fit within w by h without
                    // cropping.
                    Picasso.get().load(midia.getUrl()).resize(w, h).centerInside().into(this, callback);
                }
                else
                {
                    Picasso.get().load(midia.getUrl()).resize(w, h).centerInside().into(this);
                }
            }
            else if (rounded)
            {
                if (callback != null)
                {
                    // fit() makes Picasso wait until the view is measured and then resize the
                    // image to the view's size.
                    Picasso.get().load(midia.getUrl()).transform(new RoundedImageTransformation()).fit().into(this, callback);
                }
                else
                {
                    Picasso.get().load(midia.getUrl()).transform(new RoundedImageTransformation()).fit().into(this);
                }
            }
            else if (corner)
            {
                // The corner radius is 15dp converted to pixels, for example 45 px at density 3.0.
                // The margin is 0.
                int corners = (int) (15 * getResources().getDisplayMetrics().density);
                RoundedCornersTransformation cornersTransformation = new RoundedCornersTransformation(corners, 0, cornerType);

                if (callback != null)
                {
                    // Picasso applies the crop before custom transformations, so the corners are
                    // cut on the already cropped image.
                    Picasso.get().load(midia.getUrl()).fit().centerCrop().transform(cornersTransformation).into(this, callback);
                }
                else
                {
                    Picasso.get().load(midia.getUrl()).fit().centerCrop().transform(cornersTransformation).into(this);
                }
            }
            else if (callback != null)
            {
                // In the default mode, the image is scaled to fill the view and cropped at the
                // edges.
                Picasso.get().load(midia.getUrl()).fit().centerCrop().into(this, callback);
            }
            else
            {
                Picasso.get().load(midia.getUrl()).fit().centerCrop().into(this);
            }
        }
    }
}
