/*
 * Shows an image under a fixed crop window that the user can pan, pinch-zoom and rotate, and dims
 * everything outside that window. A single matrix, mScaleMatrix, holds the image's placement;
 * gestures, rotations and resets edit it with post operations and then push it to the view with
 * setImageMatrix. The window rectangle mClipBorder comes from setClipLocation and is recomputed on
 * layout, and the image setters schedule a re-fit of the image to it. There are two modes: the
 * default covers the window at fillScale and can be dragged, while autoFill fits the whole image
 * at mMinScale, ignores gestures and draws a background made from bgBitmap behind it.
 */
package com.pelnemex.tortadex.ui.view;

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

import com.pelnemex.tortadex.R;

import com.tortadex.module_edit.util.FastBlur;

public class ClipImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener {

    /**
     * 最大缩放比例
     */
    private float mScaleMax = 4f;

    /**
     * Set to fillScale after each reset; it is only read by the scale log.
     */
    private float mInitScale = 1.0f;
    /**
     * Scale at which the whole image fits inside the window (the smaller border/image ratio);
     * autoFill zooms to it, and pinching in stops once the scale is no longer above it.
     */
    private float mMinScale = 1.0f;
    /**
     * Scale at which the image covers the window (the larger ratio); display() zooms to it, and
     * checkBorder snaps back to it whenever the scale drops below it.
     */
    private float fillScale;
    /**
     * 用于存放矩阵的9个值
     */
    private final float[] mMatrixValues = new float[9];

    private ScaleGestureDetector mScaleGestureDetector = null;
    /**
     * Holds the image's placement; each change is made with post calls and then handed to
     * setImageMatrix.
     */
    private final Matrix mScaleMatrix = new Matrix();

    /**
     * Crop window in view coordinates; it stays empty until clipWidth is nonzero and updateBorder
     * runs.
     */
    private Rect mClipBorder = new Rect();
    private int scaleType = 0;
    /**
     * Last averaged touch position, which turns MOVE events into drag deltas.
     */
    private double mLastX;
    private double mLastY;

    private boolean isCanDrag;

    /**
     * Pointer count from the previous event; a change resets the drag origin so that adding or
     * lifting a finger does not make the image jump.
     */
    private int lastPointerCount;

    /**
     * Rotation in degrees that initScale and onDraw branch on; rotation() keeps it at 0, 90, 180
     * or 270.
     */
    private int degree;
    /**
     * Intrinsic drawable size captured in resetImageMatrix and reused by the rotation methods.
     */
    private int dWidth;
    private int dHeight;
    private Bitmap bitmap;

    /**
     * Background source built from the last bitmap given to setImageBitmap; the four fields below
     * cache it rotated and cropped to the window, one per right angle, and onDraw rebuilds them
     * when needed.
     */
    private Bitmap bgBitmap;
    private Bitmap bgBitmap0;
    private Bitmap bgBitmap90;
    private Bitmap bgBitmap180;
    private Bitmap bgBitmap270;
    /**
     * Shared paint whose color and style onDraw sets just before drawRectangleOrCircle fills the
     * overlay with it.
     */
    private final Paint mPaint;
    private int topMargin;
    private int clipWidth;
    private int clipHeight;
    /**
     * Full image size from setOriginSize; a nonzero originWidth sets mScaleMax in
     * resetImageMatrix.
     */
    private int originWidth;
    private int originHeight;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // MATRIX makes the view draw with the matrix given to setImageMatrix, and all placement
        // here depends on that.
        setScaleType(ImageView.ScaleType.MATRIX);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        // The view listens to its own touches, so onTouch can feed both the scale detector and the
        // drag logic.
        this.setOnTouchListener(this);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true makes the detector keep sending onScale calls for this pinch.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * When true, the image is fitted and locked: onTouch and onScale return at once and onDraw
     * paints the background bitmap. display() clears this flag.
     */
    private boolean autoFill;

    public void autoFill() {
        autoFill = true;
        RectF drawBorder = getMatrixRectF();

        // Dividing the target by the current scale gives the factor that lands exactly on
        // mMinScale; for example, current 0.8 and target 0.4 give 0.5.
        float scaleFactor = mMinScale / getScale();
        mScaleMatrix.postScale(scaleFactor, scaleFactor, drawBorder.centerX(), drawBorder.centerY());
        setImageMatrix(mScaleMatrix);

        float translateDx;
        float translateDy;

        RectF rectF = getMatrixRectF();
        // Moves the image's center onto the window's center: an image center of (300, 400) and a
        // window center of (360, 500) give a shift of (60, 100).
        translateDx = -(rectF.left + rectF.width() / 2 - (mClipBorder.left + mClipBorder.width() / 2.0f));
        translateDy = -(rectF.top + rectF.height() / 2 - (mClipBorder.top + mClipBorder.height() / 2.0f));

        mScaleMatrix.postTranslate(translateDx, translateDy);
        setImageMatrix(mScaleMatrix);
        // A redraw is needed because onDraw now paints the fit-mode background.
        invalidate();
    }

    public Bitmap clip() {
        Drawable d = getDrawable();
        //得到图片
        Bitmap image = ((BitmapDrawable) d).getBitmap();
        //得到缩放矩阵的9个值
        float[] values = new float[9];
        mScaleMatrix.getValues(values);
        float s = values[Matrix.MSCALE_X];
        int originWidth = d.getIntrinsicWidth();
        float bWidth = image.getWidth();
        float x = values[Matrix.MTRANS_X];
        float y = values[Matrix.MTRANS_Y];
        int left = mClipBorder.left;
        int top = mClipBorder.top;
        int cropWidth = mClipBorder.width();
        int cropHeight = mClipBorder.height();
        // 裁剪尚未实现，始终返回 null
        return null;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Pinches are ignored while the image is in fit mode.
        if (autoFill) {
            return true;
        }

        float scale = getScale();
        scaleFactor = detector.getScaleFactor();
        if (getDrawable() == null) {
            return true;
        }
        /**
         * 缩放的范围控制
         */
        Log.e("onScale", "scale: " + scale + "mInitScale:" + mInitScale + "mMinScale:" + mMinScale + "  scaleFactor:" + scaleFactor);
         // A step is applied, about the fingers' focus, only when it grows the image below
         // mScaleMax or shrinks it above mMinScale. A single step can still pass either bound, and
         // checkBorder then snaps any scale below fillScale back.
         if ((scale < mScaleMax && scaleFactor > 1.0f)
                || (scale > mMinScale && scaleFactor < 1.0f)) {
            /**
             * 设置缩放比例
             */
            mScaleMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            checkBorder();

        }

        return true;

    }

    private float scaleFactor;

    /**
     * 缩放时候边界控制
     */
    private void checkBorder() {
        // Only an axis where the image is at least as large as the window gets clamped. A gap on
        // the left is closed by moving the left edge to the window's left (image left 150 and
        // window left 100 give -50), and a gap on the right overrides that.
        RectF rect = getMatrixRectF();
        float deltaX = 0;
        float deltaY = 0;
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
        // Below the cover scale, the clamp is dropped and display() re-fits and centers the image
        // instead.
        if (getScale() < fillScale) {
            display();
        } else {
            mScaleMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(mScaleMatrix);
        }
    }

    /**
     * 获得当前的缩放比例
     */
    public final float getScale() {
        mScaleMatrix.getValues(mMatrixValues);
        // Summing |scale X| and |skew X| keeps the reading right after quarter turns. Unrotated,
        // scale s reads s + 0; a 90° turn moves s into the skew slot (about 0 and -s), so the sum
        // is still s.
        float currentScale = Math.abs(mMatrixValues[Matrix.MSCALE_X]) + Math.abs(mMatrixValues[Matrix.MSKEW_X]);
        Log.e("currentScale: ", currentScale + " ");
        return currentScale;
    }

    /**
     * 是否是拖动行为
     */
    private boolean isCanDrag(float dx, float dy) {
        return Math.sqrt((dx * dx) + (dy * dy)) >= 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (autoFill) {
            return true;
        }

        mScaleGestureDetector.onTouchEvent(event);

        float x = 0, y = 0;
        // 拿到触摸点的个数
        final int pointerCount = event.getPointerCount();

        // 得到多个触摸点的x与y均值
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }

        x = x / pointerCount;
        y = y / pointerCount;
        /**
         * 每当触摸点发生变化时，重置mLasX , mLastY
         */
        if (pointerCount != lastPointerCount) {
            isCanDrag = false;
            mLastX = x;
            mLastY = y;
        }

        lastPointerCount = pointerCount;

        // MOVE pans the image; UP and CANCEL snap it back inside the window.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = (float) (x - mLastX);
                float dy = (float) (y - mLastY);

                if (!isCanDrag) {
                    isCanDrag = isCanDrag(dx, dy);
                }
                if (isCanDrag) {

                    if (getDrawable() != null) {
                        RectF rectF = getMatrixRectF();
                        // An axis where the image is no larger than the window is not panned.
                        if (rectF.width() <= mClipBorder.width()) {
                            dx = 0;
                        }

                        if (rectF.height() <= mClipBorder.height()) {
                            dy = 0;
                        }
                        mScaleMatrix.postTranslate(dx, dy);
                        setImageMatrix(mScaleMatrix);

                    }
                }

                // Updated on every MOVE, so each delta is relative to the previous event.
                mLastX = x;
                mLastY = y;


                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                checkBorder();
                // Zeroing the count makes the first event of the next gesture reset mLastX and
                // mLastY.
                lastPointerCount = 0;
                break;

        }
        // Every event is consumed, including those in fit mode.
        return true;
    }

    /**
     * 返回可显示的区域
     */
    public Rect getClipBorder() {
        return mClipBorder;
    }


    /**
     * 根据当前图片的Matrix获得图片的范围
     */
    public RectF getMatrixRectF() {
        // Maps the drawable's intrinsic bounds through the matrix; after a 90° or 270° turn this
        // gives the axis-aligned box, so width and height swap. With no drawable, it returns an
        // empty rect at the origin.
        Matrix matrix = mScaleMatrix;
        RectF rectF = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rectF.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }
        return rectF;
    }

    /**
     * 在{@link #onLayout(boolean, int, int, int, int)} 时更新边界
     */
    private void updateBorder() {
        // Centers the window horizontally and places it topMargin down: a view width of 1080 and
        // clipWidth 800 give left 140 and right 940. With clipWidth 0, the old border is kept.
        int width = getWidth();
        int height = getHeight();
        if (clipWidth == 0) {
            return;
        }
        int leftMargin = (width - clipWidth) / 2;

        mClipBorder.left = leftMargin;
        mClipBorder.right = mClipBorder.left + clipWidth;
        mClipBorder.top = topMargin;
        mClipBorder.bottom = mClipBorder.top + clipHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed after each layout, because the centering depends on getWidth().
        updateBorder();
    }

    public Rect getClipRect() {
        if (mClipBorder != null) {
            return mClipBorder;
        }
        return null;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The new drawable is re-fitted to the window, which may be deferred until the view has a
        // size.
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
        // Kept as the blur source, and so that drawRectangleOrCircle cuts the window only after a
        // bitmap has been set.
        this.bitmap = bm;
        super.setImageBitmap(bm);

        try {
            // A new background means the rotated caches are dropped, so onDraw rebuilds them from
            // bgBitmap.
            bgBitmap = FastBlur.blur(bitmap, 50, false);
            bgBitmap0 = null;
            bgBitmap90 = null;
            bgBitmap180 = null;
            bgBitmap270 = null;
            postResetImageMatrix();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postResetImageMatrix() {
        // A zero width means the view has no size yet, so the reset is posted to the UI queue to
        // run later.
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

    /**
     * 初始缩放的值
     */
    private void initScale(int imageW, int imageH, int borderW, int borderH) {

        // For a quarter turn, the image's width and height swap roles against the window, so each
        // ratio pairs border height with image width and border width with image height.
        if (degree == 90 || degree == 270) {
            if (((float) imageW / imageH) > ((float) borderW / imageH)) {
                mMinScale = Math.min((float) borderH / imageW, (float) borderW / imageH);
                fillScale = Math.max((float) borderH / imageW, (float) borderW / imageH);
            } else {
                mMinScale = Math.min((float) borderW / imageH, (float) borderH / imageW);
                fillScale = Math.max((float) borderW / imageH, (float) borderH / imageW);
            }
        } else {
            // 按比例计算最小宽高
            if (((float) imageW / imageH) > ((float) borderW / imageH)) {
                // Example, unrotated: an image of 1000x500 and a window of 400x400 give ratios 0.4
                // and 0.8, so mMinScale is 0.4 and fillScale is 0.8.
                mMinScale = Math.min((float) borderW / imageW, (float) borderH / imageH);
                fillScale = Math.max((float) borderW / imageW, (float) borderH / imageH);
            } else {
                mMinScale = Math.min((float) borderW / imageW, (float) borderH / imageH);
                fillScale = Math.max((float) borderW / imageW, (float) borderH / imageH);
            }
        }
        mInitScale = fillScale;
    }

    public void resetImageMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Cached here because the rotation methods reuse it without reading the drawable again.
        dWidth = d.getIntrinsicWidth();
        dHeight = d.getIntrinsicHeight();

        int imageW = dWidth;
        int imageH = dHeight;

        int borderW = mClipBorder.width();
        int borderH = mClipBorder.height();

        initScale(imageW, imageH, borderW, borderH);

        // Starts each new image at cover scale, centered in the window.
        display();

        Log.e("resetImageMatrix rect:", getMatrixRectF().width() + "");

        mInitScale = fillScale;

        if (originWidth != 0) {
            // Maximum zoom is ten times the ratio of the full width to the drawable width: 4000
            // over 1000 gives 40.
            mScaleMax = originWidth / (float) dWidth * 10;
        }
    }

    /**
     * 图片按居中填充方式进行缩放
     *
     * @return 缩放后的图片
     */
    public Bitmap resizeBitmapByCenterCrop(Bitmap bmp,
                                           int targeWidth, int targetHeight) {
        // 先按包含方式缩放bitmap，再居中裁剪多余部分
        Bitmap resizedBMP = scaleBitmapToContainScreen(bmp, targeWidth,
                targetHeight);
        // The input is recycled inside scaleBitmapToContainScreen and the intermediate inside
        // centerCrop, so only the returned bitmap stays usable.
        return centerCrop(resizedBMP, targeWidth, targetHeight);
    }

    private static Bitmap scaleBitmapToContainScreen(Bitmap bmp, int tW, int tH) {
        // Scales so the bitmap covers the target on both axes while keeping its aspect ratio:
        // 1000x500 into 400x400 has a ratio of 0.5, below 1.0, so it becomes 800x400.
        double heightToWidth = (double) bmp.getHeight() / bmp.getWidth();
        int dstBmpWidth = tW;
        int dstBmpHeight = tH;
        if (heightToWidth < (double) tH / tW) {
            dstBmpWidth = (int) (tH / heightToWidth);
        } else {
            dstBmpHeight = (int) (tW * heightToWidth);
        }
        Bitmap resizedBMP = Bitmap.createScaledBitmap(bmp, dstBmpWidth,
                dstBmpHeight, true);
        // The source is recycled, so callers must not use bmp afterwards.
        bmp.recycle();
        return resizedBMP;
    }

    public static Bitmap centerCrop(Bitmap bmp, int targetWidth, int targetHeight) {
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        Bitmap resultBmp = null;
        // If the bitmap is wider than the target, the excess is horizontal and the crop is
        // centered on x: 800 wide into 400 starts at 200.
        if (bmpWidth > targetWidth) {
            // 水平最大化
            resultBmp = Bitmap.createBitmap(bmp, (bmpWidth - targetWidth) / 2, 0,
                    targetWidth, targetHeight);
        } else {
            // 垂直最大化
            resultBmp = Bitmap.createBitmap(bmp, 0, (bmpHeight - targetHeight) / 2,
                    targetWidth, targetHeight);
        }
        bmp.recycle();
        return resultBmp;
    }

    public void drawRectangleOrCircle(Canvas canvas) {
        // The overlay is drawn into an offscreen layer so that CLEAR can punch a hole in it
        // without erasing the image already on the view's canvas.
        Bitmap bm = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);//在内存里创建一个画布
        Canvas tempCanvas = new Canvas(bm);
        Paint pencil = new Paint(Paint.ANTI_ALIAS_FLAG);//画笔

        PorterDuffXfermode eraseXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        pencil.setColor(Color.TRANSPARENT);

        // Fills the whole layer with mPaint, using the dark translucent fill that onDraw sets just
        // before.
        tempCanvas.drawRect(0, 0, tempCanvas.getWidth(), tempCanvas.getHeight(), mPaint);

        // CLEAR makes the window area of the layer fully transparent, so the image shows there
        // without shading.
        pencil.setXfermode(eraseXfermode);
        pencil.setColor(Color.WHITE);

        RectF rectF = new RectF(mClipBorder.left, mClipBorder.top, mClipBorder.right, mClipBorder.bottom);

        // The hole is cut only after a bitmap has been set through setImageBitmap.
        if (bitmap != null) {
            tempCanvas.drawRoundRect(rectF, 0, 0, pencil); // 空心方框
        }

        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dp_1));
        borderPaint.setColor(Color.parseColor("#579CFF"));
        borderPaint.setStyle(Paint.Style.STROKE);

        // A border stroke one dp wide, drawn after the clear so it sits on top.
        tempCanvas.drawRoundRect(rectF, 0, 0, borderPaint); // 空心方框

        canvas.drawBitmap(bm, 0, 0, null);
    }

    public void rotation() {
        if (getDrawable() == null) {
            return;
        }

        // 获取旋转基点坐标（图片中心）
        RectF matrixRectF = getMatrixRectF();
        // Turns about the image's current center, so the picture rotates in place before it is
        // re-fitted.
        mScaleMatrix.postRotate(90, matrixRectF.centerX(), matrixRectF.centerY());
        setImageMatrix(mScaleMatrix);

        // Kept between 0 and 270 so that onDraw and initScale match one of their right-angle
        // cases.
        degree += 90;
        if (degree == 360) {
            degree = 0;
        }

        if (getDrawable() == null) {
            return;
        }
        int imageW = dWidth;
        int imageH = dHeight;

        int borderW = mClipBorder.width();
        int borderH = mClipBorder.height();

        initScale(imageW, imageH, borderW, borderH);

        // Re-fits in the current mode, because the turn changed both the fit scale and the cover
        // scale.
        if (autoFill) {
            autoFill();
        } else {
            display();
        }
    }

    public void rotation(int d) {
        if (getDrawable() == null) {
            return;
        }

        // Sets degree to d but rotates by d on top of the current matrix, so the two agree only
        // when the image starts unrotated.
        degree = d;


        RectF matrixRectF = getMatrixRectF();
        mScaleMatrix.postRotate(degree, matrixRectF.centerX(), matrixRectF.centerY());
        setImageMatrix(mScaleMatrix);

        if (getDrawable() == null) {
            return;
        }
        int imageW = dWidth;
        int imageH = dHeight;

        int borderW = mClipBorder.width();
        int borderH = mClipBorder.height();

        initScale(imageW, imageH, borderW, borderH);

        if (autoFill) {
            autoFill();
        } else {
            display();
        }

    }

    public boolean isAutoFill() {
        return autoFill;
    }

    public void display() {
        // Switches back to cover mode, which also re-enables gestures.
        autoFill = false;

        RectF drawBorder = getMatrixRectF();
        Log.e("display fillScale:", fillScale + "");
        // This factor makes the current scale equal fillScale, applied about the image center; the
        // shift that follows centers the image in the window.
        float scaleFactor = fillScale / getScale();
        mScaleMatrix.postScale(scaleFactor, scaleFactor, drawBorder.centerX(), drawBorder.centerY());
        setImageMatrix(mScaleMatrix);

        float translateDx;
        float translateDy;

        RectF rectF = getMatrixRectF();
        translateDx = -(rectF.left + rectF.width() / 2 - (mClipBorder.left + mClipBorder.width() / 2.0f));
        translateDy = -(rectF.top + rectF.height() / 2 - (mClipBorder.top + mClipBorder.height() / 2.0f));

        mScaleMatrix.postTranslate(translateDx, translateDy);
        setImageMatrix(mScaleMatrix);
    }

    public void startClip() {
        display();
        invalidate();
    }

    /**
     * Restores a saved crop. width is the image width in saved units and rectWidth is the crop
     * width in those units, so the scale is set to window pixels per unit. Example: width 2000,
     * rectWidth 1000, window 800 and drawn width 400 give 0.8 over 0.2, a factor of 4.
     */
    public void revert(boolean autoFill, int degree, double left, double top, double rectWidth, double ratio, int width) {
        this.autoFill = autoFill;

        if (degree != 0) {
            rotation(degree);
        }

        if (!autoFill) {
            RectF drawBorder = getMatrixRectF();
            // 裁剪区域占照片的比例
            double ratioOfClip = mClipBorder.width() / rectWidth;

            // 当前显示比例的size
            float currentBitmapWidth = drawBorder.width();

            float scaleFactory = (float) ratioOfClip / (currentBitmapWidth / width);

            mScaleMatrix.postScale(scaleFactory, scaleFactory, drawBorder.centerX(), drawBorder.centerY());
            setImageMatrix(mScaleMatrix);

            drawBorder = getMatrixRectF();
            // Units per screen pixel after scaling, 1.25 in the example, which converts the saved
            // left and top offsets to pixels.
            float widthScaleToBitmap = (float) (width / drawBorder.width());
            // left控制左边距离，top控制上边距离
            float translationX = -(float) (left / widthScaleToBitmap) + mClipBorder.left - drawBorder.left;
            float translationY = -(float) (top / widthScaleToBitmap) + mClipBorder.top - drawBorder.top;
            mScaleMatrix.postTranslate(translationX, translationY);
            setImageMatrix(mScaleMatrix);
        }
    }

    public int getDegree() {
        return degree;
    }

    public void setOriginSize(int originWidth, int originHeight) {
        this.originWidth = originWidth;
        this.originHeight = originHeight;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public void setClipLocation(int size, int clipHeight, int topMargin) {
        this.topMargin = topMargin;
        this.clipWidth = size;
        this.clipHeight = clipHeight;

        // Moving the window recomputes and redraws it, but does not re-fit the image.
        updateBorder();
        invalidate();
    }

    public float[] getClipMatrixValues() {
        //得到缩放矩阵的9个值
        float[] values = new float[9];
        // Returns a copy of the nine values, so callers cannot change the live matrix.
        mScaleMatrix.getValues(values);
        return values;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // In fit mode, a background is drawn first, inside the window and under the image. Each
        // degree's version is built once and cached until a new bitmap is set.
        if (autoFill && bgBitmap != null) {
            Bitmap backGroudBitmap = null;

            if (degree == 0) {
                if (bgBitmap0 == null) {
                    bgBitmap0 = resizeBitmapByCenterCrop(rotateBitmap(bgBitmap, degree), mClipBorder.width(),
                            mClipBorder.height());
                }
                backGroudBitmap = bgBitmap0;
            } else if (degree == 90) {
                if (bgBitmap90 == null) {
                    bgBitmap90 = resizeBitmapByCenterCrop(rotateBitmap(bgBitmap, degree), mClipBorder.width(),
                            mClipBorder.height());
                }
                backGroudBitmap = bgBitmap90;
            } else if (degree == 180) {
                if (bgBitmap180 == null) {
                    bgBitmap180 = resizeBitmapByCenterCrop(rotateBitmap(bgBitmap, degree), mClipBorder.width(),
                            mClipBorder.height());
                }
                backGroudBitmap = bgBitmap180;
            } else if (degree == 270) {
                if (bgBitmap270 == null) {
                    bgBitmap270 = resizeBitmapByCenterCrop(rotateBitmap(bgBitmap, degree), mClipBorder.width(),
                            mClipBorder.height());
                }
                backGroudBitmap = bgBitmap270;
            }

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawBitmap(backGroudBitmap, mClipBorder.left, mClipBorder.top, paint);
        }

        // The image is drawn next, and then the overlay with its hole and border goes on top.
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        mPaint.setColor(Color.parseColor("#D9000000"));
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setStrokeWidth(1);

        drawRectangleOrCircle(canvas);
    }

    public static Bitmap rotateBitmap(Bitmap origin, int degree) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Returns null for a null origin; otherwise it returns a rotated copy whose width and
        // height swap at 90 and 270.
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }
}
