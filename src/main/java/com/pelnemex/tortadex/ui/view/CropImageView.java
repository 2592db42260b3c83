/*
 * Lets the user move a crop window over a bitmap that is fitted into the view. The window is
 * stored in bitmap pixels and mapped to view pixels only for drawing and touch. It can be restored
 * from a stored ImageCrop and read back as one. A crop handed in before its bitmap is kept and
 * applied once the bitmap arrives. The window can only be moved, never resized. Each move is
 * clamped inside the bitmap.
 */
package com.pelnemex.tortadex.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelnemex.tortadex.viewmodel.livedata.ImageCrop;

/**
 * The photo editor's crop view: shows the bitmap fitted into the view with a crop window over it.
 * The window is kept in bitmap pixels; with a fixed aspect ratio it keeps that ratio and starts as
 * the largest centred window of that ratio. Dragging inside the window moves it within the image.
 * Guidelines: 0 off, 1 while touched, 2 always (rule-of-thirds lines).
 */
public class CropImageView extends AppCompatImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();

    private Bitmap bitmap;
    /** The crop window in bitmap pixels; null until a bitmap is set. */
    private RectF crop;
    /** A crop handed in before its bitmap, applied when the bitmap comes. */
    private ImageCrop pendingCrop;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private int guidelines = 1;
    private boolean touching;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xffffffff);
        borderPaint.setStrokeWidth(3f);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0xaaffffff);
        guidePaint.setStrokeWidth(1f);
        // A translucent black dims the parts of the image outside the window.
        shadePaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The size is compared before the field is replaced. Swapping in a bitmap of the same size
        // keeps the user's window; any other size resets it to the default.
        boolean sameSize = bitmap != null && bm != null && bitmap.getWidth() == bm.getWidth() && bitmap.getHeight() == bm.getHeight();
        bitmap = bm;
        if (bm == null) {
            crop = null;
        } else if (pendingCrop != null) {
            // A crop that was set before any bitmap takes precedence over keeping or resetting the
            // window.
            setImageCrop(pendingCrop);
        } else if (!sameSize || crop == null) {
            crop = defaultCrop();
        }
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        // Switching the ratio mode throws away any window the user has moved.
        fixedAspectRatio = fixed;
        if (bitmap != null) {
            crop = defaultCrop();
            invalidate();
        }
    }

    public void setAspectRatio(int x, int y) {
        // Non-positive values are ignored, which keeps the ratio division in defaultCrop finite.
        if (x <= 0 || y <= 0) {
            return;
        }
        aspectRatioX = x;
        aspectRatioY = y;
        // While the ratio is free, the new values are only stored. They take effect when
        // setFixedAspectRatio(true) rebuilds the window.
        if (bitmap != null && fixedAspectRatio) {
            crop = defaultCrop();
            invalidate();
        }
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /**
     * Sets the window from a stored crop (bitmap pixels of an image naturalWidth x naturalHeight,
     * scaled to the shown bitmap). An unset crop (-999 fields) gives the default window.
     */
    public void setImageCrop(ImageCrop imageCrop) {
        if (bitmap == null) {
            // Applied later by setImageBitmap. A second call before the bitmap arrives replaces
            // the first.
            pendingCrop = imageCrop;
            return;
        }
        pendingCrop = null;
        if (imageCrop == null || imageCrop.getX() == -999 || imageCrop.getWidth() <= 0 || imageCrop.getHeight() <= 0) {
            crop = defaultCrop();
        } else {
            // Both axes use the width ratio. Example: natural width 2000 and bitmap width 1000
            // give scale 0.5, so x 400 with width 800 becomes left 200 and right 600. A natural
            // width of 0 or less means scale 1.
            double scale = imageCrop.getNaturalWidth() > 0 ? bitmap.getWidth() / (double) imageCrop.getNaturalWidth() : 1;
            crop = new RectF((float) (imageCrop.getX() * scale), (float) (imageCrop.getY() * scale),
                    (float) ((imageCrop.getX() + imageCrop.getWidth()) * scale),
                    (float) ((imageCrop.getY() + imageCrop.getHeight()) * scale));
            // The scaled window is only fitted inside the bitmap; it is not reshaped to the aspect
            // ratio.
            clampInside(crop);
        }
        invalidate();
    }

    /**
     * The current window in pixels of the shown bitmap, with the bitmap's size as the natural size;
     * an unset crop when there is no bitmap.
     */
    public ImageCrop getCroppedImageParam() {
        ImageCrop imageCrop = new ImageCrop();
        if (bitmap == null || crop == null) {
            return imageCrop;
        }
        // The values are rounded to whole pixels. Passing the result back to setImageCrop with
        // this bitmap gives scale 1.
        imageCrop.setX(Math.round(crop.left));
        imageCrop.setY(Math.round(crop.top));
        imageCrop.setWidth(Math.round(crop.width()));
        imageCrop.setHeight(Math.round(crop.height()));
        imageCrop.setNaturalWidth(bitmap.getWidth());
        imageCrop.setNaturalHeight(bitmap.getHeight());
        return imageCrop;
    }

    /** The whole image, or the largest centred window of the fixed ratio. */
    private RectF defaultCrop() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        if (!fixedAspectRatio) {
            return new RectF(0, 0, w, h);
        }
        float ratio = aspectRatioX / (float) aspectRatioY;
        float cw = w;
        // Example: a 1000x600 bitmap at 16:9 gives a height of 562.5, which fits. At 1:1 the
        // height would be 1000, which is more than 600, so the window becomes 600x600 at left 200,
        // top 0.
        float ch = w / ratio;
        if (ch > h) {
            ch = h;
            cw = h * ratio;
        }
        float left = (w - cw) / 2f;
        float top = (h - ch) / 2f;
        return new RectF(left, top, left + cw, top + ch);
    }

    private void clampInside(RectF r) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // Shrinking comes first so that the shifts below can always bring the whole window inside
        // the bitmap.
        if (r.width() > w) {
            r.right = r.left + w;
        }
        if (r.height() > h) {
            r.bottom = r.top + h;
        }
        if (r.left < 0) {
            r.offset(-r.left, 0);
        }
        if (r.top < 0) {
            r.offset(0, -r.top);
        }
        if (r.right > w) {
            r.offset(w - r.right, 0);
        }
        if (r.bottom > h) {
            r.offset(0, h - r.bottom);
        }
    }

    /** Bitmap pixels to view pixels (FIT_CENTER). */
    private float scale() {
        float sw = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) bitmap.getWidth();
        float sh = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) bitmap.getHeight();
        // FIT_CENTER uses the smaller scale. Example: a 500x500 content area and a 1000x600 bitmap
        // give sw 0.5 and sh about 0.83, so the scale is 0.5.
        return Math.min(sw, sh);
    }

    private RectF toView(RectF r) {
        float s = scale();
        float dx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - bitmap.getWidth() * s) / 2f;
        // These offsets centre the scaled image. In the example above the image is 500x300, so dy
        // is paddingTop plus 100.
        float dy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - bitmap.getHeight() * s) / 2f;
        return new RectF(dx + r.left * s, dy + r.top * s, dx + r.right * s, dy + r.bottom * s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a layout the scale would be zero, so nothing is drawn.
        if (bitmap == null || crop == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF image = toView(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        RectF window = toView(crop);
        // The top and bottom bands span the full image width. The side bands span only the
        // window's height, so no area is dimmed twice.
        canvas.drawRect(image.left, image.top, image.right, window.top, shadePaint);
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, image.right, window.bottom, shadePaint);
        canvas.drawRect(window, borderPaint);
        if (guidelines == 2 || (guidelines == 1 && touching)) {
            // i = 1 and 2 place the two lines at one third and two thirds.
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3f;
                float y = window.top + window.height() * i / 3f;
                canvas.drawLine(x, window.top, x, window.bottom, guidePaint);
                canvas.drawLine(window.left, y, window.right, y, guidePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means this view gets no further events of that gesture.
        if (bitmap == null || crop == null || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch outside the window is refused, so that gesture goes to other views.
                if (!toView(crop).contains(event.getX(), event.getY())) {
                    return false;
                }
                touching = true;
                lastX = event.getX();
                lastY = event.getY();
                // Stops parent scroll containers from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    float s = scale();
                    // Dividing the finger's movement in view pixels by the scale turns it into
                    // bitmap pixels. Example: at scale 0.5, a 10 px move shifts the window by 20
                    // bitmap pixels.
                    crop.offset((event.getX() - lastX) / s, (event.getY() - lastY) / s);
                    clampInside(crop);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // In guideline mode 1 the redraw hides the lines again.
                touching = false;
                invalidate();
                return true;
        }
        // Any other action falls through to the image view's default handling.
        return super.onTouchEvent(event);
    }
}
