/*
 * Shows an image behind a fixed, horizontally centred crop border and lets the user pinch, drag
 * and rotate it, all through the single matrix mScaleMatrix, which is pushed to the view with
 * setImageMatrix after each change. setClipLocation and onLayout place the border. Each image
 * setter then schedules resetImageMatrix, which uses initScale to derive fillScale (the image
 * covers the border) and mMinScale (the whole image fits) before display() snaps the image to
 * fillScale. Rotation changes degree and recomputes both scales. In autoFill mode the image is
 * fitted at mMinScale, touches are ignored, and onDraw paints a cached blurred copy behind it.
 * Every frame ends with a dark overlay that has a transparent hole and an outline at the border.
 */
package com.tortadex.lib_base.widgt;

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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.tortadex.module_edit.util.FastBlur;
import com.melvovan.lib_base.R;

public class ClipImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {
    /**
     * Zoom-in limit checked in onScale; resetImageMatrix replaces it with ten times
     * originWidth/dWidth when setOriginSize gave a nonzero width, e.g. 4000/1000*10 = 40.
     */
    private float mScaleMax = 4.0f;//图片放大最大值，（初始值）
    private float mInitScale = 1.0f;//初始化的缩放值
    /**
     * Larger of the border/drawable size ratios, so the scaled image covers the border on both
     * axes; display and checkBorder return the image to this scale.
     */
    private float fillScale;//布满裁剪区域的缩放值
    /**
     * Smaller of the two ratios, so the whole image fits inside the border; autoFill uses it, and
     * onScale stops shrinking below it.
     */
    private float mMinScale = 1.0f;//图片可缩小的最小的缩放值

    private float scaleFactor;//缩放系数

    /**
     * Scratch buffer reused by getScale on every call.
     */
    private final float[] mMatrixValues = new float[9];

    private ScaleGestureDetector mScaleGestureDetector = null;
    /**
     * The only transform applied to the drawable; gestures, rotation and resets all post onto it,
     * so each step builds on the previous state.
     */
    private final Matrix mScaleMatrix = new Matrix();

    /**
     * 裁剪框区域
     */
    private Rect mClipBorder = new Rect();

    /**
     * 上个触摸点数量
     */
    private int lastPointerCount;

    /**
     * 上次触摸点坐标
     */
    private double mLastX;
    private double mLastY;

    /**
     * 是否可以拖动
     */
    private boolean isCanDrag;

    /**
     * Border size in pixels; while clipWidth is 0, updateBorder leaves mClipBorder empty.
     */
    private int clipWidth, clipHeight;

    /**
     * 用于绘制背景时的Paint
     */
    private final Paint mPaint;

    /**
     * 裁剪原始位图
     */
    private Bitmap bitmap;

    private int scaleType = 0;

    /**
     * Rotation in degrees; rotation() keeps it within 0, 90, 180 or 270. It picks the branch in
     * initScale and the blur cache in onDraw.
     */
    private int degree;

    /**
     * Intrinsic drawable size captured by resetImageMatrix and reused by both rotation methods.
     */
    private int dWidth,dHeight;

    private int originWidth,originHeight;

    private int topMargin;

    /**
     * bgBitmap is the blurred source. The other four are bgBitmap rotated and centre-cropped to
     * the border size, built lazily in onDraw and dropped by clearBgCache.
     */
    private Bitmap bgBitmap,bgBitmap0,bgBitmap90,bgBitmap180,bgBitmap270;

    /**
     * True while the image is fitted at mMinScale; display() clears it.
     */
    private boolean autoFill;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化一些属性
        this.setScaleType(ImageView.ScaleType.MATRIX);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        // Each touch reaches onTouch, which feeds the scale detector before handling drags.
        this.setOnTouchListener(this);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (autoFill){
            return true;
        }
        float scale = getScale();// 获取已经存在的缩放比例
        scaleFactor = detector.getScaleFactor();
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return true;
        }
        Log.e("onScale","scale: " + scale + "mInitScale:" + mInitScale+ "mMinScale:" + mMinScale+ "  scaleFactor:" + scaleFactor);
        // 缩放的范围控制
        if ((scale < mScaleMax && scaleFactor > 1.0f) || (scale > mMinScale && scaleFactor < 1.0f)) {
            Matrix scaleMatrix = mScaleMatrix;
            // 设置缩放比例
            scaleMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            checkBorder();
        }

        return true;
    }
    /**
     * Maps the drawable's intrinsic bounds through the matrix to get its on-screen box; after a
     * 90-degree turn mapRect returns the swapped axis-aligned box. Returns an empty rect with no
     * drawable.
     */
    public RectF getMatrixRectF() {
        Matrix matrix = mScaleMatrix;
        RectF rectF = new RectF();
        Drawable drawable = getDrawable();
        if (null != drawable) {
            rectF.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }
        return rectF;
    }
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (autoFill){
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
        // A MotionEvent carries at least one pointer, so the division is safe.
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
        // getAction keeps pointer-index bits, so secondary pointer down/up events fall to default;
        // the count reset above handles them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:

                float dx = (float) (x - mLastX);
                float dy = (float) (y - mLastY);

                if (!isCanDrag) {
                    isCanDrag = isCanDrag(dx, dy);
                }
                if (isCanDrag) {
                    if (getDrawable() != null) {
                        RectF rectF = getMatrixRectF();

                        // An axis on which the image is no larger than the border gets no drag,
                        // e.g. a 600 px wide image in an 800 px border stays put horizontally.
                        if (rectF.width() <= mClipBorder.width()){
                            dx = 0;
                        }
                        if (rectF.height() <= mClipBorder.height()){
                            dy = 0;
                        }
                        mScaleMatrix.postTranslate(dx, dy);
                        setImageMatrix(mScaleMatrix);
                    }
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, edges are pulled back to the border; clearing the count makes the
                // next gesture start with a reset.
                checkBorder();
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    // 获得图片的缩放值
    public final float getScale() {
        // 获得图片的Matrix的值
        mScaleMatrix.getValues(mMatrixValues);
        // Sums scale and skew of the first row so a 90-degree rotation still reads correctly, e.g.
        // scale 2 turned 90 gives MSCALE_X 0 and MSKEW_X -2, total 2.
        float currentScale = Math.abs(mMatrixValues[Matrix.MSCALE_X]) + Math.abs(mMatrixValues[Matrix.MSKEW_X]);
        Log.e("currentScale: " , currentScale + " ");
        return currentScale;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Border centring depends on the view width, which is only final after layout.
        updateBorder();
    }

    /**
     * Only stores the border and redraws; the image matrix keeps its current values.
     */
    public void setClipLocation(int w, int h,int topMargin) {
        this.topMargin = topMargin;
        clipWidth = w;
        clipHeight = h;
        updateBorder();

        invalidate();
    }

    private void updateBorder() {
        // E.g. view width 1080 and clip width 800 give left 140 and right 940.
        int width = getWidth();
        int newClipWidth = clipWidth;
        int newClipHeight = clipHeight;
        if (newClipWidth != 0) {
            // The blur caches were cropped to the old border size, so any size change invalidates
            // them.
            if (mClipBorder.width() != newClipWidth || mClipBorder.height() != newClipHeight) {
                clearBgCache();
            }
            // 裁剪框水平居中，顶部距离为topMargin
            mClipBorder.left = (width - newClipWidth) / 2;
            mClipBorder.right = mClipBorder.left + newClipWidth;
            mClipBorder.top = topMargin;
            mClipBorder.bottom = mClipBorder.top + newClipHeight;
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        postResetImageMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        postResetImageMatrix();
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        super.setImageURI(uri);
        postResetImageMatrix();
    }

    /**
     * Keeps bgBitmap; only the rotation-specific derivatives are rebuilt.
     */
    private void clearBgCache() {
        bgBitmap0 = null;
        bgBitmap90 = null;
        bgBitmap180 = null;
        bgBitmap270 = null;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        clearBgCache();
        super.setImageBitmap(bitmap);
        try {
            // Super is called first so getDrawable holds the new bitmap when the reset runs.
            bgBitmap = FastBlur.blur(bitmap, 50, false);
            postResetImageMatrix();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Only read by resetImageMatrix, so it must be set before the image to affect mScaleMax.
     */
    public void setOriginSize(int width,int height){
        originWidth = width;
        originHeight = height;
    }

    private void postResetImageMatrix() {
        // With width 0 the view has no layout and the border is empty, so the reset is posted to
        // the view's message queue instead.
        if (this.getWidth() != 0) {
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
     * Scales relative to the current matrix, so any existing rotation is kept while the image is
     * brought to fillScale and centred.
     */
    public void resetImageMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        dWidth = drawable.getIntrinsicWidth();
        dHeight = drawable.getIntrinsicHeight();
        int width = mClipBorder.width();
        int height = mClipBorder.height();
        initScale(dWidth,dHeight,width,height);

        display();

        Log.e("resetImageMatrix rect:",""+getMatrixRectF().width());
        mInitScale = fillScale;
        if (originWidth != 0) {
            mScaleMax = ((float) originWidth / (float) dWidth) *10;
        }
    }

    /**
     * For 90 or 270 the drawable's width is paired with the border height, because the turned
     * image's on-screen width is its height. E.g. a 1000x500 drawable in an 800x600 border: at 0
     * degrees the ratios are 0.8 and 1.2, giving fill 1.2 and min 0.8; at 90 they are 0.6 and 1.6,
     * giving fill 1.6 and min 0.6.
     */
    private void initScale(int dWidth,int dHeight,int width,int height){
        if (degree == 90 || degree == 270 ){
            if((float) dWidth / (float) dHeight > (float) width / (float) dHeight){
                float w = (float) height / (float) dWidth;
                float h = (float) width / (float) dHeight;
                mMinScale = Math.min(w,h);
                fillScale = Math.max(w,h);
            }else {
                float w = (float) height / (float) dWidth;
                float h = (float) width / (float) dHeight;
                mMinScale = Math.min(h,w);
                fillScale = Math.max(h,w);
            }
        }else {
            if((float) dWidth / (float) dHeight > (float) width / (float) dHeight){
                float w = (float) width / (float) dWidth;
                float h = (float) height / (float) dHeight;
                fillScale = Math.max(w,h);
                mMinScale = Math.min(w,h);
            }else {
                float w = (float) width / (float) dWidth;
                float h = (float) height / (float) dHeight;
                fillScale = Math.max(w,h);
                mMinScale = Math.min(w,h);
            }
        }

        mInitScale = fillScale;
    }

    public Bitmap clip() {
        Drawable drawable = getDrawable();
        // The cast requires a BitmapDrawable.
        Bitmap srcBitmap = ((BitmapDrawable) drawable).getBitmap();
        final float[] matrixValues = new float[9];
        mScaleMatrix.getValues(matrixValues);

        //缩放系数
        float sx = matrixValues[Matrix.MSCALE_X];

        //图片实际的宽度
        int dWidth = drawable.getIntrinsicWidth();
        int bWidth = srcBitmap.getWidth();

        // 裁剪未实现，始终返回null
        return null;
    }

    // 缩放时进行边界控制
    private void checkBorder() {
        RectF rect = getMatrixRectF();
        float deltaX = 0;
        float deltaY = 0;
        // 容器的宽
        int width = mClipBorder.width();
        // 容器的高
        int height = mClipBorder.height();
        // 判断横向是否越界
        if (rect.width() >= width) {
            if (rect.left > mClipBorder.left) {
                deltaX = -rect.left + mClipBorder.left;
            }
            if (rect.right < mClipBorder.right) {
                deltaX = mClipBorder.right - rect.right;
            }
        }
        // 判断纵向是否越界
        if (rect.height() >= height) {
            if (rect.top > mClipBorder.top) {
                deltaY = -rect.top + mClipBorder.top;
            }
            if (rect.bottom < mClipBorder.bottom) {
                deltaY = mClipBorder.bottom - rect.bottom;
            }
        }

        float scale = getScale();
        // 缩放比例是否过小
        if (scale < fillScale) {
            display();
            return;
        }
        mScaleMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(mScaleMatrix);
    }

    /**
     * Scales about the image centre by fillScale/current, so the result is exactly fillScale, e.g.
     * 2.4 to 1.2 with s = 0.5. It then moves the image centre onto the border centre, e.g. image
     * centre x 600 and border centre 540 give x = -60.
     */
    public void display() {
        autoFill = false;
        RectF rect = getMatrixRectF();

        Log.e("display fillScale:",""+fillScale);
        //回到原先的大小
        float s = fillScale / getScale();//保持比例居中一致
        mScaleMatrix.postScale(s,s, rect.centerX(), rect.centerY());

        setImageMatrix(mScaleMatrix);
        //平移到裁剪框中间
        rect = getMatrixRectF();
        float x = -(rect.width() / 2 + rect.left - (mClipBorder.width() / 2.0f + mClipBorder.left));
        float y = -(rect.height() / 2 + rect.top - (mClipBorder.height() / 2.0f + mClipBorder.top));
        mScaleMatrix.postTranslate(x, y);
        setImageMatrix(mScaleMatrix);
    }

    public void startClip() {
        display();

        invalidate();
    }

    /**
     * Same steps as display but targets mMinScale, leaving bands inside the border that onDraw
     * fills with the blur. The flag also blocks touches.
     */
    public void autoFill(){
        autoFill = true;
        RectF rect = getMatrixRectF();

        float s = mMinScale / getScale();//保持比例居中一致
        mScaleMatrix.postScale(s,s, rect.centerX(), rect.centerY());

        setImageMatrix(mScaleMatrix);
        //平移到裁剪框中间
        rect = getMatrixRectF();
        float x = -(rect.width() / 2 + rect.left - (mClipBorder.width() / 2.0f + mClipBorder.left));
        float y = -(rect.height() / 2 + rect.top - (mClipBorder.height() / 2.0f + mClipBorder.top));
        mScaleMatrix.postTranslate(x, y);
        setImageMatrix(mScaleMatrix);

        invalidate();
    }

    /**
     * 是否是拖动行为
     */
    private boolean isCanDrag(float dx, float dy) {
        return Math.sqrt((dx * dx) + (dy * dy)) >= 0;
    }

    /**
     * Returns the live rect, so a caller's changes move the border.
     */
    public Rect getClipBorder() {
        return mClipBorder;
    }

    /**
     *
     * 旋转
     */
    public void rotation() {
        if (getDrawable() == null) {
            return;
        }
        RectF rect = getMatrixRectF();

        mScaleMatrix.postRotate(90, rect.centerX(),
                rect.centerY());
        setImageMatrix(mScaleMatrix);

        degree += 90;
        if (degree == 360){
            degree = 0;
        }
        if (getDrawable() == null) {
            return;
        }
        int width = mClipBorder.width();
        int height = mClipBorder.height();
        initScale(dWidth,dHeight,width,height);

        if (autoFill){
            autoFill();
        }else {
            display();
        }
    }

    /**
     * degree is set to deg while the matrix turns by deg on top of its current rotation, so the
     * two agree only when the matrix had no rotation. onDraw has caches only for 0, 90, 180 and
     * 270.
     */
    public void rotation(int deg) {
        if (getDrawable() == null) {
            return;
        }
        this.degree = deg;
        RectF rect = getMatrixRectF();

        mScaleMatrix.postRotate(deg, rect.centerX(),
                rect.centerY());
        setImageMatrix(mScaleMatrix);

        if (getDrawable() == null) {
            return;
        }
        int width = mClipBorder.width();
        int height = mClipBorder.height();
        initScale(dWidth,dHeight,width,height);

        if (autoFill){
            autoFill();
        }else {
            display();
        }
    }

    /**
     * A fresh copy, so callers can keep it without it changing under them.
     */
    public float[] getClipMatrixValues() {
        float[] matrixValues = new float[9];
        mScaleMatrix.getValues(matrixValues);
        return matrixValues;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Blurred backgrounds are cached per rotation, each built at the clip border size on
        // first use after the bitmap or border size changes.
        if (autoFill){
            // Drawn before super.onDraw so the image sits on top of the blur, which is placed at
            // the border's top-left corner.
            Bitmap clipBgBitmap = null;
            if (degree == 0){
                if (bgBitmap0 == null){
                    bgBitmap0 = resizeBitmapByCenterCrop(rotateBitmap(bgBitmap,degree),mClipBorder.width(),mClipBorder.height());

                }
                clipBgBitmap = bgBitmap0;
            }else if (degree == 90){
                if (bgBitmap90 == null){
                    bgBitmap90 = resizeBitmapByCenterCrop(rotateBitmap(bgBitmap,degree),mClipBorder.width(),mClipBorder.height());
                }
                clipBgBitmap = bgBitmap90;
            }else if (degree == 180){
                if (bgBitmap180 == null){
                    bgBitmap180 = resizeBitmapByCenterCrop(rotateBitmap(bgBitmap,degree),mClipBorder.width(),mClipBorder.height());
                }
                clipBgBitmap = bgBitmap180;
            }else if (degree == 270){
                if (bgBitmap270 == null){
                    bgBitmap270 = resizeBitmapByCenterCrop(rotateBitmap(bgBitmap,degree),mClipBorder.width(),mClipBorder.height());
                }
                clipBgBitmap = bgBitmap270;
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawBitmap(clipBgBitmap,mClipBorder.left, mClipBorder.top, paint);
        }

        super.onDraw(canvas);

        // 绘制裁剪框
        mPaint.setColor(Color.parseColor("#D9000000"));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth((float) 1);
        drawRectangleOrCircle(canvas);
    }

    /**
     * An int overload separate from ImageView's ScaleType setter; it only stores the value.
     */
    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * 绘制矩形与圆形图像
     */
    public void drawRectangleOrCircle(Canvas canvas) {
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        // 填充-透明
        paint.setColor(Color.TRANSPARENT);
        canvas1.drawRect(0, 0, canvas1.getWidth(), canvas1.getHeight(), mPaint);
        paint.setXfermode(porterDuffXfermode);
        paint.setColor(Color.WHITE);
        //绘裁剪区域
        RectF rectF = new RectF(mClipBorder.left, mClipBorder.top, mClipBorder.right, mClipBorder.bottom);

        if (this.bitmap != null) {
            canvas1.drawRoundRect(rectF, 0f, 0f, paint);
        }
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dp_1));
        paint2.setColor(Color.parseColor("#579CFF"));
        paint2.setStyle(Paint.Style.STROKE);
        canvas1.drawRoundRect(rectF,0f,0f,paint2);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    public Rect getClipRect() {
        if (mClipBorder != null) {
            return mClipBorder;
        }
        return null;
    }

    public boolean isAutoFill() {
        return autoFill;
    }


    /**
     * Null passes through; otherwise a new rotated bitmap is returned and origin is not recycled.
     */
    public static Bitmap rotateBitmap(Bitmap origin, int degree) {
        if (origin != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            origin = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        }
        return origin;
    }

    public int getDegree() {
        return degree;
    }

    /**
     * Re-applies a saved state: the flag, an optional rotation, then in normal mode a scale and
     * offset. With autoFillFlag set and degree 0, only the flag changes and the matrix stays as it
     * is.
     */
    public void revert(boolean autoFillFlag,int degree,double startX,double startY,double width,double height,int originalWidth){
        autoFill = autoFillFlag;
        if (degree != 0){
            rotation(degree);
        }
        if (autoFillFlag == false){
            //回到原先的大小
            RectF rect = getMatrixRectF();
            float scaleRatio = 1;
            // After this scale the displayed width becomes originalWidth * border width / width,
            // e.g. 1000 * 800 / 400 = 2000.
            scaleRatio = (float) (mClipBorder.width() / width);
            // Dividing by the current displayed width per original unit makes the ratio relative
            // to the current size, e.g. 2 / (500 / 1000) = 4, turning 500 px into 2000.
            scaleRatio = scaleRatio/(rect.width()/(float)originalWidth);

            mScaleMatrix.postScale(scaleRatio,scaleRatio, rect.centerX(), rect.centerY());
            setImageMatrix(mScaleMatrix);

            //平移到指定位置
            rect = getMatrixRectF();
            // Original-width units per screen pixel after the scale.
            double scaler = originalWidth/rect.width();
            // startX and startY are offsets in originalWidth units from the image's left and top
            // edges to the border's edges. With scaler 0.5, a startX of 100 places the image's
            // left edge 200 px left of the border.
            float x = (((float)(-startX/scaler))+mClipBorder.left)-rect.left;
            float y = (((float)(-startY/scaler))+mClipBorder.top)-rect.top;

            mScaleMatrix.postTranslate(x, y);
            setImageMatrix(mScaleMatrix);
        }
    }


    /**
     * 以中心等比适配容器宽、高
     *
     * @param bitmap
     * @param w:     期待宽
     * @param h:     期待高
     * @return
     */
    public Bitmap resizeBitmapByCenterCrop(Bitmap bitmap, int w, int h) {
        bitmap = scaleBitmapToContainScreen(bitmap, w, h);
        bitmap = centerCrop(bitmap, w, h);
        return bitmap;
    }

    /**
     * 位图中心裁剪
     *
     * @param bitmap
     * @param w:     期待宽
     * @param h:     期待高
     * @return
     */
    public static Bitmap centerCrop(Bitmap bitmap, int w, int h) {
        // Expects a bitmap that already covers w by h with one side equal. E.g. 1200x600 cropped
        // to 800x600 starts at x = 200.
        int bitH = bitmap.getHeight();
        int bitW = bitmap.getWidth();

        Bitmap resizeBit = null;
        if (bitW > w) { //横向裁切
            resizeBit = Bitmap.createBitmap(bitmap, (bitW - w) / 2, 0, w, h);
        } else { //纵向裁切
            resizeBit = Bitmap.createBitmap(bitmap, 0, (bitH - h) / 2, w, h);
        }
        bitmap.recycle();
        return resizeBit;
    }

    /**
     * 图片等比缩放到覆盖容器
     */
    private static Bitmap scaleBitmapToContainScreen(Bitmap bitmap, int w, int h) {
        // Compares height/width ratios to scale until both sides cover the target. E.g. 1000x500
        // (0.5) against 800x600 (0.75): 0.5 < 0.75, so the height becomes 600 and the width 1200.
        int bitH = bitmap.getHeight();
        int bitW = bitmap.getWidth();
        double bitDw = bitH / (double) bitW;
        int bmpWidth;
        int bmpHeight;
        if (bitDw < (h / (double) w)) {
            bmpHeight = h;
            bmpWidth = (int) (bmpHeight/bitDw);
        } else {
            bmpWidth = w;
            bmpHeight = (int) (bmpWidth*bitDw);
        }

        Bitmap resizeBit = Bitmap.createScaledBitmap(bitmap, bmpWidth, bmpHeight, true);
        bitmap.recycle();
        return resizeBit;
    }

}
