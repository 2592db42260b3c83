/*
 * Shows an image through a transform matrix behind a fixed clip rectangle, so the user can
 * pinch-zoom, drag and rotate it under a dark mask painted outside the rectangle. Layout or
 * setClipLocation fixes mClipBorder. Loading an image resets the matrix through initScale, which
 * derives mMinScale (whole image inside the border) and fillScale (border fully covered), and
 * display then centres the image at fillScale. Touch events feed the scale detector and a centroid
 * drag, and checkBorder afterwards pulls the image back over the border or refits it. autoFill
 * mode instead fits the whole image at mMinScale, ignores touches and paints a blurred, cropped
 * copy of the bitmap behind it; revert replays a saved angle, scale and offset.
 */
package com.tortadex.lib_base.widgt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.tortadex.module_edit.util.FastBlur;

@SuppressLint("AppCompatCustomView")
public class ClipAvatarImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {

    //放大极限
    private float mScaleMax = 4.0f;

    /**
     * Set to fillScale each time the scales are recomputed.
     */
    private float mInitScale = 1.0f;
    //缩小极限
    private float mMinScale = 1.0f;
    private float scaleFactor;

    //控制图片缩放的矩阵
    private final Matrix mScaleMatrix;

    //多点触控
    private ScaleGestureDetector mScaleGestureDetector = null;

    /**
     * Scratch buffer reused by getScale, so reading the scale allocates nothing.
     */
    private final float[] mMatrixValues;
    //判断什么时候可以拖动
    private int lastPointerCount;
    private boolean isCanDrag;
    /**
     * Centroid of the pointers at the previous event, in view coordinates.
     */
    private double mLastX;
    private double mLastY;
    /**
     * Clip rectangle in view coordinates; it stays empty until updateBorder runs with a non-zero
     * clipWidth, so any fitting done before then works against a zero-size border.
     */
    private Rect mClipBorder;
    private final Paint mPaint;

    private int topMargin;

    /**
     * Bitmap passed to setImageBitmap; it feeds the blur and decides whether drawRectangleOrCircle
     * cuts the window out of the mask.
     */
    private Bitmap bitmap;

    /**
     * Full-resolution size from setOriginSize; only originWidth is read, to raise mScaleMax.
     */
    private int originWidth;
    private int originHeight;

    /**
     * Current rotation in degrees; rotation() keeps it at 0, 90, 180 or 270, and it selects both
     * the scale formulas in initScale and the cached background in onDraw.
     */
    private int degree;

    /**
     * Intrinsic drawable size saved by resetImageMatrix, so rotation can recompute the scales
     * without reading the drawable.
     */
    private int dWidth;
    private int dHeight;

    private int scaleType = 0;

    private int clipWidth;
    private int clipHeight;
    /**
     * Scale at which the rotated image just covers the whole border; checkBorder snaps any smaller
     * scale back to it.
     */
    private float fillScale;
    /**
     * Blurred copy of bitmap made in setImageBitmap; the four per-angle fields below are crops of
     * it built lazily in onDraw and cleared whenever a new bitmap is set.
     */
    private Bitmap bgBitmap;
    private Bitmap bgBitmap0;
    private Bitmap bgBitmap90;
    private Bitmap bgBitmap180;
    private Bitmap bgBitmap270;

    public ClipAvatarImageView(Context context) {
        this(context, null);
    }

    public ClipAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mClipBorder = new Rect();

        mMatrixValues = new float[9];
        mScaleMatrix = new Matrix();
        // ImageView only applies setImageMatrix in MATRIX scale type, so every postScale and
        // postTranslate below depends on this line.
        setScaleType(ImageView.ScaleType.MATRIX);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);

        // The view is its own touch listener, and since onTouch returns true the events are
        // consumed there.
        setOnTouchListener(this);
        // Its colour is set in onDraw just before drawRectangleOrCircle fills the mask with it.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
    }

    /**
     * Maps the drawable's intrinsic bounds through mScaleMatrix to give the image's on-screen
     * rectangle; with no drawable it returns an empty rect at the origin. Dragging, checkBorder,
     * display and autoFill all measure the image this way.
     */
    public RectF getMatrixRectF() {
        Matrix matrix = mScaleMatrix;
        RectF rectF = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rectF.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }
        return rectF;
    }

    /**
     * When true the image sits at mMinScale inside the border, touch and pinch are ignored, and
     * onDraw paints the blurred background; display clears it and autoFill sets it.
     */
    private boolean autoFill;

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // In autoFill mode the fitted image must not change, so the gesture is swallowed.
        if (autoFill) return true;

        float scale = getScale();
        scaleFactor = detector.getScaleFactor();
        if (getDrawable() == null) {
            return true;
        }

        Log.e("onScale", "scale: " + scale + "mInitScale:" + mInitScale + "mMinScale:" + mMinScale +
                "  scaleFactor:" + scaleFactor);
        // Zooming in is allowed only below mScaleMax and zooming out only above mMinScale; since
        // the factor is applied whole, one step can overshoot either limit slightly.
        if ((scale < mScaleMax && scaleFactor > 1.0f)
                || (scale > mMinScale && scaleFactor < 1.0f)) {
            mScaleMatrix.postScale(scaleFactor, scaleFactor,
                    detector.getFocusX(),
                    detector.getFocusY());
            // postScale alone does not reach the view; checkBorder applies the matrix and refits
            // if the scale dropped below fillScale. Example: fillScale 0.75, scale 0.8 and factor
            // 0.9 give 0.72, so display sets it back to 0.75 and recentres.
            checkBorder();
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (autoFill)return true;

        // The detector sees every event first so pinches work, while the drag logic below still
        // runs on the same events.
        mScaleGestureDetector.onTouchEvent(event);

        // The drag follows the centroid of all pointers, e.g. fingers at x 100 and 300 give x 200.
        float x = 0, y = 0;
        //拿到触摸点的数量,多指触摸做拖动时.有几个手指在图片上移动
        final int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; ++i) {
            x += event.getX(i);
            y += event.getY(i);
        }

        x = x / pointerCount;
        y = y / pointerCount;
        /**
         * 每当触摸点数量发生变化时，重置mLastX , mLastY
         */
        if (pointerCount != lastPointerCount) {
            // Adding or lifting a finger moves the centroid; resetting here avoids a jump, since
            // lifting the finger at 300 would otherwise shift the image by -100.
            isCanDrag = false;
            mLastX = x;
            mLastY = y;
        }
        lastPointerCount = pointerCount;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dx = (float) (x - mLastX);
                float dy = (float) (y - mLastY);
                if (!isCanDrag) {
                    isCanDrag = isCanDrag(dx, dy);
                }
                if (isCanDrag) {
                    if (getDrawable() != null) {
                        // 如果图片宽度不大于裁剪框宽度,不允许横向移动
                        RectF rectF = getMatrixRectF();
                        if (rectF.width() <= mClipBorder.width()) {
                            dx = 0;
                        }
                        // 如果图片高度不大于裁剪框高度,不允许纵向移动
                        if (rectF.height() <= mClipBorder.height()) {
                            dy = 0;
                        }
                        // The offset is applied raw; edges may leave the border during the move
                        // and are pulled back by checkBorder on ACTION_UP.
                        mScaleMatrix.postTranslate(dx, dy);
                        setImageMatrix(mScaleMatrix);
                    }

                }
                // Stored on every move, so each ACTION_MOVE translates by the step since the
                // previous event, not since touch down.
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zero makes the next event's pointer count differ, which resets the centroid.
                lastPointerCount = 0;
                // Snaps the image back over the border once the gesture ends.
                checkBorder();
                break;
        }

        return true;
    }

    public final float getScale() {
        mScaleMatrix.getValues(mMatrixValues);
        // Adding the absolute skew term keeps the value right after 90° rotations, where the scale
        // term is about 0: scale 2 rotated 90° has MSCALE_X near 0 and MSKEW_X -2, giving 2.
        float currentScale = Math.abs(mMatrixValues[Matrix.MSCALE_X]) + Math.abs(mMatrixValues[Matrix.MSKEW_X]);
        Log.e("currentScale: ", currentScale + " ");
        return currentScale;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // getWidth is only known after layout, so the border is recomputed here as well as in
        // setClipLocation.
        updateBorder();
    }

    /**
     * 设置裁剪边距，在布局中调用
     *
     * @param topMargin  距离顶部的距离
     * @param clipWidth  裁剪的宽度
     * @param clipHeight 裁剪的高度
     */
    public void setClipLocation(int clipWidth, int clipHeight, int topMargin) {
        this.topMargin = topMargin;
        this.clipWidth = clipWidth;
        this.clipHeight = clipHeight;
        updateBorder();
        invalidate();
    }

    private void updateBorder() {
        int width = getWidth();
        int height = getHeight();
        // While clipWidth is 0 the border keeps its previous value, which is empty at first.
        if (clipWidth != 0) {
            // Centres the border horizontally: view width 1080 and clipWidth 800 give left 140 and
            // right 940; top is topMargin and bottom is topMargin + clipHeight.
            int lrPadding = (width - clipWidth) / 2;
            int topPadding = clipHeight;
            mClipBorder.left = lrPadding;
            mClipBorder.right = lrPadding + clipWidth;
            mClipBorder.top = topMargin;
            mClipBorder.bottom = mClipBorder.top + topPadding;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The new image is refitted; the resource, URI and bitmap setters below do the same.
        postResetImageMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        postResetImageMatrix();
    }


    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        postResetImageMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        // Cropped backgrounds belonged to the previous bitmap and are rebuilt lazily by onDraw.
        bgBitmap0 = bgBitmap90 = bgBitmap180 = bgBitmap270 = null;
        super.setImageBitmap(bm);
        try {
            // Blur radius 50; if blurring throws, the matrix reset on the next line is skipped
            // too.
            bgBitmap = FastBlur.blur(this.bitmap, 50, false);
            postResetImageMatrix();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 设置原图宽高
     *
     * @param width  宽
     * @param height 高
     */
    public void setOriginSize(int width, int height) {
        // Stored only; resetImageMatrix reads originWidth, so this must be called before the image
        // is set to affect mScaleMax.
        originWidth = width;
        originHeight = height;
    }

    private void postResetImageMatrix() {
        // Before the first layout the width is 0 and mClipBorder is not set, so the reset is
        // deferred with post to a later pass of the UI thread.
        if (getWidth() != 0) {
            resetImageMatrix();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    resetImageMatrix();
                }
            });
        }

    }

    public void resetImageMatrix() {

        Drawable drawable = getDrawable();
        if (drawable == null) return;

        // Cached for rotation, which recomputes the scales from these values without reading the
        // drawable.
        dWidth = drawable.getIntrinsicWidth();
        dHeight = drawable.getIntrinsicHeight();

        int borderWidth = mClipBorder.width();
        int borderHeight = mClipBorder.height();
        initScale(dWidth, dHeight, borderWidth, borderHeight);
        display();
        Log.e("resetImageMatrix rect:", getMatrixRectF().width() + "");
        mInitScale = fillScale;
        if (originWidth != 0) {
            // Lets the user zoom to ten times the full-resolution size: originWidth 4000 and
            // dWidth 1000 give mScaleMax 40.
            mScaleMax = (float) originWidth / dWidth * 10;
        }
    }

    private void initScale(int dWidth, int dHeight, int borderWidth, int borderHeight) {
        // At 90° or 270° the image's width lies along the border's height, so the drawable sides
        // are swapped in the ratios. With a 1200×800 drawable and an 800×400 border, 0° gives
        // ratios 0.667 and 0.5, so mMinScale 0.5 and fillScale 0.667; 90° gives 400/1200 = 0.333
        // and 800/800 = 1, so 0.333 and 1.
        if (degree == 90 || degree == 270) {
            if (dWidth / (float) dHeight > (float) borderWidth / dHeight) {
                mMinScale = Math.min(borderHeight / ((float) dWidth), (float) borderWidth / dHeight);
                fillScale = Math.max(borderHeight / ((float) dWidth), (float) borderWidth / dHeight);
            } else {
                mMinScale = Math.min((float) borderWidth / dHeight, borderHeight / ((float) dWidth));
                fillScale = Math.max((float) borderWidth / dHeight, borderHeight / ((float) dWidth));
            }
        } else {

            if (dWidth / (float) dHeight > (float) borderWidth / dHeight) {
                mMinScale = Math.min((float) borderWidth / (float) dWidth, (float) borderHeight / dHeight);
                fillScale = Math.max((float) borderWidth / (float) dWidth, (float) borderHeight / dHeight);
            } else {
                mMinScale = Math.min((float) borderWidth / (float) dWidth, (float) borderHeight / dHeight);
                fillScale = Math.max((float) borderWidth / (float) dWidth, (float) borderHeight / dHeight);
            }
        }
        mInitScale = fillScale;
    }

    public Bitmap clip() {
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();

        float[] matrixValues = new float[9];
        mScaleMatrix.getValues(matrixValues);
        //缩放
        float scale = matrixValues[0];
        //缩放后的宽
        float matrixWidth = getDrawable().getIntrinsicWidth() * scale;
        float realWidth = bitmap.getWidth() * scale;

        float dx = matrixValues[2];//bitmap左上角的x偏移
        float dy = matrixValues[5];
        //裁剪框左上角坐标
        int x = mClipBorder.left;
        int y = mClipBorder.top;

        int width = mClipBorder.width();
        int height = mClipBorder.height();
        return null;
    }

    /**
     * 图片不能越过裁剪框边界，缩放小于填充比例时重新居中填充
     */
    private void checkBorder() {

        // deltaX and deltaY are set only on an axis where the image is at least as large as the
        // border, and pull the gapped edge back onto the border edge: border left 140 and image
        // left 160 give deltaX -20.
        RectF rect = getMatrixRectF();
        float deltaX, deltaY;
        deltaX = deltaY = 0;

        if (rect.width() >= mClipBorder.width()) {
            if (rect.left > mClipBorder.left) {
                deltaX = -rect.left + mClipBorder.left;
            }
            if (rect.right < mClipBorder.right) {
                deltaX = mClipBorder.right - rect.right;
            }
        }
        if (rect.height() >= mClipBorder.height()) {
            if (rect.top > mClipBorder.top) {
                deltaY = -rect.top + mClipBorder.top;
            }
            if (rect.bottom < mClipBorder.bottom) {
                deltaY = mClipBorder.bottom - rect.bottom;
            }
        }
        // Below fillScale the border cannot be covered, so display refits the image and the
        // computed deltas are discarded.
        if (getScale() < fillScale) {
            display();
            return;
        }
        mScaleMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(mScaleMatrix);
    }

    public void display() {
        // Calling display always leaves autoFill mode.
        autoFill = false;
        RectF rectF = getMatrixRectF();
        Log.e("display fillScale:",""+fillScale);
        // Ratio that brings the current scale to fillScale, applied about the image centre; e.g.
        // current 1.5 and fillScale 0.75 give 0.5.
        float scale = fillScale / getScale();

        mScaleMatrix.postScale(scale, scale, rectF.centerX(), rectF.centerY());
        setImageMatrix(mScaleMatrix);

        // The rect is re-read after scaling so the translation moves the image centre exactly onto
        // the border centre.
        rectF = getMatrixRectF();
        float dx = -(rectF.width() / 2 + rectF.left - (mClipBorder.width() / 2f + mClipBorder.left));
        float dy = -(rectF.height() / 2 + rectF.top - (mClipBorder.height() / 2f + mClipBorder.top));
        mScaleMatrix.postTranslate(dx, dy);
        setImageMatrix(mScaleMatrix);
    }
    /**
     * Leaves autoFill mode, refits at fillScale and redraws.
     */
    public void startClip() {
        display();
        invalidate();
    }



    public void autoFill() {
        autoFill = true;

        RectF rectF = getMatrixRectF();
        // Same fit as display but to mMinScale, so the whole image shows inside the border with
        // space left on one axis, which onDraw fills with the blurred background.
        float scale = mMinScale / getScale();

        mScaleMatrix.postScale(scale, scale, rectF.centerX(), rectF.centerY());
        setImageMatrix(mScaleMatrix);

        rectF = getMatrixRectF();
        float dx = -(rectF.width() / 2 + rectF.left - (mClipBorder.width() / 2f + mClipBorder.left));
        float dy = -(rectF.height() / 2 + rectF.top - (mClipBorder.height() / 2f + mClipBorder.top));
        mScaleMatrix.postTranslate(dx, dy);
        setImageMatrix(mScaleMatrix);

        invalidate();
    }


    private boolean isCanDrag(float dx, float dy) {
        boolean canDrag = false;
        int i = 0;
        if (Math.sqrt((dx * dx) + (dy * dy)) >= i) {
            canDrag = true;
        }
        return canDrag;
    }

    /**
     * Returns the live Rect, so changes made by the caller move the border until the next
     * updateBorder.
     */
    public Rect getClipBorder() {
        return mClipBorder;
    }

    public void rotation() {
        if (getDrawable() == null) return;
        RectF rectF = getMatrixRectF();
        // Rotates about the image centre so its position stays put before the refit.
        mScaleMatrix.postRotate(90, rectF.centerX(), rectF.centerY());
        setImageMatrix(mScaleMatrix);
        degree += 90;
        if (degree == 360) {
            degree = 0;
        }
        if (getDrawable() == null) return;
        int borderWidth = mClipBorder.width();
        int borderHeight = mClipBorder.height();
        // At 90° and 270° the rotated image has swapped sides, so the scales are recomputed from
        // the cached size and the current mode refits the image.
        initScale(dWidth,dHeight,borderWidth,borderHeight);
        if (autoFill) {
            autoFill();
        } else {
            display();
        }

    }


    public void rotation(int degree) {
        if (getDrawable() == null) return;
        // The angle is stored as given, while the matrix rotates by that amount from its present
        // orientation.
        this.degree = degree;
        RectF rectF = getMatrixRectF();
        mScaleMatrix.postRotate(degree, rectF.centerX(), rectF.centerY());
        setImageMatrix(mScaleMatrix);
        if (getDrawable() == null) return;

        int borderWidth = mClipBorder.width();
        int borderHeight = mClipBorder.height();
        initScale(dWidth, dHeight, borderWidth, borderHeight);
        if (autoFill) {
            autoFill();
        } else {
            display();
        }
    }

    /**
     * Returns a fresh array, so the caller may modify it freely.
     */
    public float[] getClipMatrixValues() {
        float[] values = new float[9];
        mScaleMatrix.getValues(values);
        return values;
    }


    // 绘制裁剪框外的遮罩，并把框内的圆角区域挖空
    public void drawRectangleOrCircle(Canvas canvas) {
        // A full-size offscreen bitmap is allocated on each draw so CLEAR punches a transparent
        // hole into the mask alone, not into the image beneath.
        Bitmap tempBitmap = Bitmap.createBitmap(canvas.getWidth(),
                canvas.getHeight(), Bitmap.Config.ARGB_8888);// 创建背景bitmap
        Canvas tempCanvas = new Canvas(tempBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR模式，把框内绘制的区域清空为透明
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setColor(0x00000000);// 透明
        // Uses mPaint, whose translucent black is set in onDraw just before this call.
        tempCanvas.drawRect(0, 0, tempCanvas.getWidth(), tempCanvas.getHeight(), mPaint);// 画出框外的矩形背景
        // 画出框内形状
        paint.setXfermode(mode);
        RectF drawRect = new RectF(mClipBorder.left, mClipBorder.top,
                mClipBorder.right, mClipBorder.bottom);
        if (bitmap != null) {
            // The corner radius is half the clip width, so a square border gives a circular
            // window; the hole is cut only when a bitmap was set through setImageBitmap.
            tempCanvas.drawRoundRect(drawRect, clipWidth / 2f, clipWidth / 2f, paint);
        }
        canvas.drawBitmap(tempBitmap, 0, 0, null); // 将背景和边框画到主画布上
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers from bottom to top: blurred background in autoFill mode, the image via
        // super.onDraw, then the mask.
        if (autoFill && bgBitmap != null) {//plus bitmap  to background
            Bitmap background = null;
            if (degree == 0) {
                if (bgBitmap0 == null) {
                    // Each angle's background is built once from the blur: rotated, scaled to
                    // cover the border, centre-cropped to its exact size, then drawn at the
                    // border's top-left. Angles other than these four draw no background.
                    bgBitmap0 = resizeBitmapByCenterCrop(rotateBitmap(bgBitmap, degree), mClipBorder.width(), mClipBorder.height());
                }
                background = bgBitmap0;
            } else if (degree == 90) {
                if (bgBitmap90 == null) {
                    bgBitmap90 = resizeBitmapByCenterCrop(rotateBitmap(bgBitmap, degree), mClipBorder.width(), mClipBorder.height());
                }
                background = bgBitmap90;
            } else if (degree == 180) {
                if (bgBitmap180 == null) {
                    bgBitmap180 = resizeBitmapByCenterCrop(rotateBitmap(bgBitmap, degree), mClipBorder.width(), mClipBorder.height());
                }
                background = bgBitmap180;

            } else if (degree == 270) {
                if (bgBitmap270 == null) {
                    bgBitmap270 = resizeBitmapByCenterCrop(rotateBitmap(bgBitmap, degree), mClipBorder.width(), mClipBorder.height());
                }
                background = bgBitmap270;
            }
            Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (background != null) {
                canvas.drawBitmap(background, mClipBorder.left, mClipBorder.top, bgPaint);
            }
        }
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        mPaint.setColor(Color.parseColor("#D9000000"));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(1);

        drawRectangleOrCircle(canvas);

    }

    public void setScaleType(int type) {
        scaleType = type;
    }

    public Rect getClipRect() {
        if(mClipBorder!=null){
            return mClipBorder;
        }else {
            return null;
        }
    }

    public boolean isAutoFill() {
        return autoFill;
    }

    /**
     * 旋转图片
     *
     * @param bitmap
     * @param degree
     * @return
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // A null bitmap is returned as is; otherwise a new, filtered, rotated copy is returned.
        if (bitmap != null) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return bitmap;
    }

    public int getDegree() {
        return degree;
    }

    /**
     * @param autoFill
     * @param degree
     * @param x
     * @param y
     * @param scale
     * @param clipWidth 暂时没用
     * @param width     原图宽
     */
    public void revert(boolean autoFill, int degree, double x, double y, double scale, double clipWidth, int width) {
        // Set before rotating, because rotation chooses autoFill or display from this flag.
        this.autoFill = autoFill;

        if(degree!=0){
            rotation(degree);
        } else if (autoFill) {
            autoFill();
        }

        if (!autoFill) {
            RectF rectF = getMatrixRectF();
            float currentWidth = rectF.width();

            // Scales the image so its on-screen width becomes border width × width / scale: border
            // 800, width 4000 and scale 2 give 1600 px.
            float scaleTo = (float) (mClipBorder.width() / scale) / (currentWidth / width);

            mScaleMatrix.postScale(scaleTo, scaleTo, rectF.centerX(), rectF.centerY());
            //更新位置
            setImageMatrix(mScaleMatrix);

            rectF = getMatrixRectF();
            // Original pixels per screen pixel, 4000 / 1600 = 2.5 here. The saved x and y are
            // divided by it and the image's top-left is placed that far up and left of the
            // border's, so original point (x, y) lands on the border's top-left corner; x 1000
            // becomes 400 px.
            float changeScale = width/rectF.width();
            float dx =  (float) (x / changeScale);
            float dy = (float) (y / changeScale);
            mScaleMatrix.postTranslate(-dx + mClipBorder.left - rectF.left, -dy + mClipBorder.top - rectF.top);
            setImageMatrix(mScaleMatrix);

        }



    }

    /**
     * 裁剪bitmap
     *
     * @param bitmap
     * @param w
     * @param h
     * @return
     */
    public Bitmap resizeBitmapByCenterCrop(Bitmap bitmap, int w, int h) {
        // Both steps recycle their input bitmap, so the bitmap passed in must not be used
        // afterwards.
        bitmap = scaleBitmapToContainScreen(bitmap, w, h);
        return centerCrop(bitmap, w, h);
    }

    /**
     * 居中裁剪
     */
    public static Bitmap centerCrop(Bitmap bitmap, int w, int h) {
        // bitH holds the height and bitW the width. The bitmap is cut across whichever side overflows
        // the target.
        int bitH = bitmap.getHeight();
        int bitW = bitmap.getWidth();
        Bitmap rsBitmap = null;
        // After scaleBitmapToContainScreen one side equals the target and the other is at least as
        // large, so cropping on a single axis is enough.
        if (bitW > w) {
            rsBitmap = Bitmap.createBitmap(bitmap, (bitW - w) / 2, 0,
                    w, h);
        } else {
            rsBitmap = Bitmap.createBitmap(bitmap, 0, (bitH - h) / 2, w, h);
        }
        bitmap.recycle(); //释放原始的Bitmap
        return rsBitmap;
    }

    /**
     * 按原图比例缩放图片，使其铺满 w × h 的区域
     *
     * @param bitmap
     * @return 按比例缩放后的图片
     */
    private static Bitmap scaleBitmapToContainScreen(Bitmap bitmap, int w, int h) {
        // bitmapRatio is height/width of the bitmap. It is scaled so it covers w×h. A 1000×500 bitmap
        // into 800×800 gives 1600×800, and centerCrop then cuts 400 px off each side.
        double bitmapRatio = (double) bitmap.getHeight() / bitmap.getWidth();
        double targetRatio = (double) h / w;
        Bitmap rsBitmap = null;
        // A smaller height/width ratio means a wider bitmap, so the height is pinned to h and the
        // width grows; otherwise the width is pinned to w. The grown side is truncated to an int.
        if (bitmapRatio < targetRatio) {
            w = (int) (h / bitmapRatio);
        } else {
            h = (int) (w * bitmapRatio);
        }
        rsBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        bitmap.recycle(); //释放原始的Bitmap

        return rsBitmap;
    }

}
