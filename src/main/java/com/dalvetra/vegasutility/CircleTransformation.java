/*
 * Picasso transformation that crops a bitmap to a centered circle on a transparent square whose
 * side is the bitmap's shorter side.
 */
package com.dalvetra.vegasutility;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(circle);
        // Moves the source so its center lands on the square's center; for example, a 100x60
        // source gives size 60 and a shift of (-20, 0).
        canvas.translate((size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f);
        canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, size / 2f, paint);
        // Picasso requires the input to be recycled when a new bitmap is returned.
        source.recycle();
        return circle;
    }

    @Override
    public String key() {
        return "circle";
    }
}
