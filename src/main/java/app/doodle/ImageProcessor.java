package app.doodle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.FloatRange;

import app.ui.DpKt;

/**
 * image processor, such as resize, blur, downscale etc
 */
final public class ImageProcessor {
    /**
     * shared instance
     */
    public static final ImageProcessor INSTANCE = new ImageProcessor();

    /**
     * dp to px
     * @param dp dp
     * @return pixel
     */
    public final float toPixels(float dp) {
        return DpKt.dpToPx(dp);
    }

    /**
     * blur bitmap
     *
     * @param context the application context
     * @param image bitmap to blur
     * @param blurRadius radius of blur, 0 < radius <= 25
     * @return blurred bitmap
     */
    public final Bitmap blurBitmap(Context context, Bitmap image, @FloatRange(from = 0.0, fromInclusive = false, to = 25.0) float blurRadius) {
        // Blurs at one-eighth size and scales back up, which lowers the cost and widens the
        // effective blur. For example, 800x600 is blurred at 100x75. Images smaller than 4 px on a
        // side round to 0, which createScaledBitmap rejects.
        int width = Math.round(image.getWidth() * 0.125f);
        int height = Math.round(image.getHeight() * 0.125f);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, true);
        // The output bitmap only supplies a same-size allocation, and its pixels are overwritten
        // by copyTo.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);

        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25.
        theIntrinsic.setRadius(blurRadius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // The result is a new bitmap at the original size, so the temporary bitmaps can be
        // recycled afterwards.
        Bitmap resultBitmap = Bitmap.createScaledBitmap(outputBitmap, image.getWidth(), image.getHeight(), true);

        // manually free the inputBitmap/outputBitmap
        if (!inputBitmap.isRecycled()) {
            inputBitmap.recycle();
        }

        if (!outputBitmap.isRecycled()) {
            outputBitmap.recycle();
        }

        return resultBitmap;
    }

    /**
     * Downscale bitmap
     * @param  originBitmap The bitmap to be downscaled.
     * @param  scaleFactor factor the size is divided by before scaling back
     * @return downscaled bitmap, which width and height is same with originBitmap.
     */
    public final Bitmap downscaleBitmap(Bitmap originBitmap, int scaleFactor) {
        // Nearest-neighbour scaling down and back up gives blocky pixels. With a factor of 10,
        // 1000x500 becomes 100x50 and then 1000x500 again. A factor of 0 throws from the zero-size
        // bitmap.
        Bitmap bitmap = Bitmap.createScaledBitmap(
                originBitmap,
                Math.round(originBitmap.getWidth() / (float) scaleFactor),
                Math.round(originBitmap.getHeight() / (float) scaleFactor),
                false
        );

        bitmap = Bitmap.createScaledBitmap(
                bitmap,
                originBitmap.getWidth(),
                originBitmap.getHeight(),
                false
        );

        return bitmap;
    }

    public final float spToPx(float sp){
        // Adding 0.5 prepares for rounding, but the value is returned as a float without
        // truncation.
        return (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
