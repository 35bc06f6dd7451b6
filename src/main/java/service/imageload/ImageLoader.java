/*
 * Wraps Glide for the app. Each url first passes formatUrl, then goes into a request with the
 * given placeholder; round shapes add a Shape transformation that redraws the bitmap. The
 * overloads differ only in where the context comes from and which shape they ask for. The bitmap
 * form returns the request so the caller chooses the target. One shared instance is kept, and it
 * holds no state.
 */
package service.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.DensityUtil;

/**
 * Loads network images into views with Glide; placeholder 0 means none.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** null → ""; a scheme-less "//host/..." gets "https:". */
    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        url = url.trim();
        return url.startsWith("//") ? "https:" + url : url;
    }

    private DrawableRequestBuilder<String> request(Context context, String url, int placeholderRes) {
        // Each call starts a new Glide request tied to the given context's lifecycle, using the
        // normalized url.
        return Glide.with(context).load(formatUrl(url)).placeholder(placeholderRes);
    }

    public void load(Context context, String url, int placeholderRes, ImageView view) {
        request(context, url, placeholderRes).into(view);
    }

    /**
     * Same as load with the same arguments.
     */
    public void loadImage(Context context, String url, int placeholderRes, ImageView view) { load(context, url, placeholderRes, view); }

    /**
     * Uses the view's own context, so callers need not pass one.
     */
    public void loadImage(String url, int placeholderRes, ImageView view) { load(view.getContext(), url, placeholderRes, view); }

    /** circle: crop the image to a circle (avatars). */
    public void loadImage(String url, int placeholderRes, ImageView view, boolean circle) {
        if (circle) {
            // A radius of -1 selects the circle case in Shape, and a colour and width of 0 draw no
            // border.
            request(view.getContext(), url, placeholderRes).transform(new Shape(view.getContext(), -1, 0, 0)).into(view);
        } else {
            load(view.getContext(), url, placeholderRes, view);
        }
    }

    /** Rounded corners of cornerRadius dp. */
    public void load(Context context, String url, int placeholderRes, ImageView view, int cornerRadius) {
        // dp2px converts the dp radius to pixels, so corners look the same at every screen
        // density.
        request(context, url, placeholderRes).transform(new Shape(context, DensityUtil.dp2px(cornerRadius), 0, 0)).into(view);
    }

    /** A circle with a border of borderWidth dp. */
    public void load(Context context, String url, int placeholderRes, ImageView view, int borderColor, float borderWidth) {
        // -1 again selects the circle. The border width is converted to pixels, and a width of 0
        // draws no border because Shape draws one only when the width is above 0.
        request(context, url, placeholderRes).transform(new Shape(context, -1, borderColor, DensityUtil.dp2px(borderWidth))).into(view);
    }

    /** A bitmap request for the url, to be put into a bitmap target; a null context means the app's. */
    public BitmapTypeRequest<String> load(String url, Context context) {
        // Falling back to the application context means the request is not bound to any screen's
        // lifecycle.
        Context ctx = context != null ? context : AppContextHolder.getInstance().context;
        return Glide.with(ctx).load(formatUrl(url)).asBitmap();
    }

    public void loadBitmap(Context context, String url, BitmapImageViewTarget target) {
        load(url, context).into(target);
    }

    public void clearMemoryCache() {
        // Clears Glide's memory cache for the whole app, not for one screen.
        Glide.get(AppContextHolder.getInstance().context).clearMemory();
    }

    public void resumeRequests(Context context) {
        // Resumes the requests paused on this context's request manager.
        Glide.with(context).resumeRequests();
    }

    /**
     * Same as resumeRequests.
     */
    public void resume(Context context) { resumeRequests(context); }

    /** Draws the image as a circle (cornerRadius < 0) or a rounded rectangle, with an optional border. */
    private static class Shape extends BitmapTransformation {
        /**
         * A negative value selects a circle; otherwise it is the corner radius in pixels.
         */
        private final float cornerRadius;
        private final int borderColor;
        private final float borderWidth;

        Shape(Context context, float cornerRadius, int borderColor, float borderWidth) {
            super(context);
            this.cornerRadius = cornerRadius;
            this.borderColor = borderColor;
            this.borderWidth = borderWidth;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // The circle case crops to the centred square whose side is the shorter edge; the
            // rounded case keeps the source size.
            boolean circle = cornerRadius < 0;
            int size = Math.min(source.getWidth(), source.getHeight());
            int w = circle ? size : source.getWidth();
            int h = circle ? size : source.getHeight();
            // Reuses a free pooled bitmap of this size when there is one, instead of allocating a
            // new one.
            Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (circle) {
                android.graphics.Matrix m = new android.graphics.Matrix();
                // Centres the crop. For example, a 200x100 source gives size 100 and a shift of
                // -(200-100)/2 = -50 in x and 0 in y, so the middle square is drawn.
                m.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
                shader.setLocalMatrix(m);
            }
            paint.setShader(shader);
            // For a square of side size, a radius of size/2 turns the rounded rectangle into a
            // full circle.
            float radius = circle ? size / 2f : cornerRadius;
            canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
            if (borderWidth > 0) {
                Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                border.setStyle(Paint.Style.STROKE);
                border.setColor(borderColor);
                border.setStrokeWidth(borderWidth);
                // A stroke is centred on its path, so insetting by half its width keeps the whole
                // border inside the bitmap. The radius shrinks by the same amount so the border
                // follows the image edge; for example, a width of 4 gives an inset of 2.
                float inset = borderWidth / 2;
                canvas.drawRoundRect(new RectF(inset, inset, w - inset, h - inset), radius - inset, radius - inset, border);
            }
            // outWidth and outHeight are not used, so the output keeps the source size, or the
            // square size for a circle.
            return result;
        }

        @Override
        public String getId() {
            // Glide keys its cache by this id, so every value that changes the output is part of
            // it, and Shapes with equal values share cached results.
            return "ImageLoader.Shape" + cornerRadius + "_" + borderColor + "_" + borderWidth;
        }
    }
}
