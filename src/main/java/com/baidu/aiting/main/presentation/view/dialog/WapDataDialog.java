/*
 * Extends CustomExtraDialog with image loading by view id. setImageUrl records a URL and an
 * optional shape per view id. buildData runs the base build first and then loads each recorded URL
 * through ImageLoader, using a shape-specific overload where one applies. Because the maps are
 * only read in buildData, setImageUrl must be called before the dialog builds, as the chain
 * createDialog … show does.
 */
package com.baidu.aiting.main.presentation.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import service.imageload.ImageLoader;

import uniform.custom.widget.CustomExtraDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WapDataDialog extends CustomExtraDialog<WapDataDialog> {

    public Context context;

    public WapDataDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Insertion order decides load order; setting the same view id again replaces its URL.
     */
    private HashMap<Integer, String> imageUrls = new LinkedHashMap<>();

    private HashMap<Integer, String> imageShapes = new LinkedHashMap<>();

    @Override
    protected void buildData() {
        super.buildData();

        for (Map.Entry<Integer, String> entry: imageUrls.entrySet()) {
            applyImageUrl(entry.getKey(), entry.getValue());
        }
    }

    public CustomExtraDialog setImageUrl(int viewId, String url) {
        return setImageUrl(viewId, url, null);
    }

    public CustomExtraDialog setImageUrl(int viewId, String url, String shape) {
        // A null shape keeps any shape recorded earlier for that view.
        if (shape != null) {
            imageShapes.put(viewId, shape);
        }
        imageUrls.put(viewId, url);
        return this;
    }

    private void applyImageUrl(int viewId, String url) {

        View v = findViewById(viewId);
        // Ids that do not resolve to an ImageView, including missing views, are skipped silently.
        if(v instanceof ImageView) {
            if(imageShapes.containsKey(viewId)){
                String shape = imageShapes.get(viewId);
                // Only "circle" and "round" choose a special overload; any other shape, or none,
                // falls through to the plain load below.
                if("circle".equals(shape)) {
                    ImageLoader.getInstance().load(context, url, 0, (ImageView) v,
                            Color.GRAY, 2.0F);
                    return;
                } else if("round".equals(shape)) {
                    ImageLoader.getInstance().load(context, url, 0, (ImageView) v, 5);
                    return;
                }
            }
            ImageLoader.getInstance().load(context, url, 0, (ImageView) v);
        }
    }

    public static WapDataDialog createDialog(Context context) {
        return new WapDataDialog(context);
    }
}
