/*
 * Holds a text sticker that is laid out, drawn and edited on a parent view's canvas. init places
 * dstRect and the translate/scale matrix from the view size, then builds the padded help box and
 * the delete and rotate button rects. Each draw splits the text into lines, measures them,
 * rebuilds helpBox around the text and draws the text, a rotated frame and the two button bitmaps.
 * Drags go through updatePos and the rotate handle goes through updateRotateAndScale; both change
 * state that the next draw reads. The state round-trips through a Parcel, with fields read back in
 * the order they were written.
 */
package com.prirotia.breakpattern.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.utils.ListUtil;
import com.prirotia.breakpattern.utils.RectUtil;
import com.prirotia.breakpattern.widget.matrix.SaveAbleMatrix;
import com.prirotia.breakpattern.window.input.StickerInputWindow;
import com.prirotia.breakpattern.window.model.TextColorBean;
import com.prirotia.module_lib.utils.Debuger;

import java.util.ArrayList;
import java.util.List;

public class TextStickerItem<T extends CharSequence> implements Sticker<T> {

    /**
     * Starting text size in pixels; the font metrics derived from it set each line's height in
     * drawText.
     */
    public static final float TEXT_SIZE_DEFAULT = 45;
    public static final int PADDING = 25;
    transient View parentView;
    /**
     * Text anchor: drawText uses its left edge as the line x and its bottom as the start y, so
     * moving this rect moves the text.
     */
    public RectF dstRect;
    /**
     * Takes only translations and scales in this class; rotation is kept apart in mRotateAngle and
     * only added to a copy in getMatrix.
     */
    public SaveAbleMatrix matrix;
    boolean isDrawHelpTool = false;
    private transient TextPaint mPaint = new TextPaint(); /* 画字的画笔  */
    private transient Paint helpBoxPaint = new Paint(); /* 画辅框的画笔  */
    private Rect mTextRect = new Rect(); /* 文字占的矩形区域 */
    protected Rect helpToolsRect;
    private RectF helpBox = new RectF(); /* 缩放、旋转等辅框大小 */
    private RectF deleteRect = new RectF(); /* 删除按钮区域 */
    private RectF rotateRect = new RectF(); /* 旋转按钮区域 */
    /**
     * The detect rects serve as touch targets and also as draw destinations for the button
     * bitmaps, so hits and visuals share one position.
     */
    private RectF detectRotateRect = new RectF(); /* 可交互的旋转按钮区域 */
    private RectF detectDeleteRect = new RectF(); /* 可交互的删除按钮区域 */
    /**
     * In degrees, around the help box center; positive values turn clockwise on the canvas.
     */
    public float mRotateAngle = 0f; /* 旋转角度 */
    private boolean mAutoNewLine = false;
    /**
     * Lines from the last parseText, rebuilt from mText on every draw.
     */
    private List<String> mTextContents = new ArrayList<>(2);
    private String mText;
    private String hint = "点击编辑字幕";
    private Point mPoint = new Point(0, 0);
    private Bitmap deleteBit;
    private Bitmap rotateBit;
    /* 初始化宽度 */
    protected float initWidth;
    protected TextColorBean textColorBean;
    /**
     * 字幕的默认尺寸
     */
    public int defaultWidth = 10;
    /**
     * The ratio defaultHeight to defaultWidth sets the aspect ratio init uses, so with 10 and 20
     * the rect is twice as tall as wide.
     */
    public int defaultHeight = 20;

    /**
     * Scratch buffer for getScale, reused to avoid allocating on each draw.
     */
    private float[] matrixValues = new float[9];
    private transient Paint debugPaint = new Paint();
    /**
     * Product of every accepted ratio from updateRotateAndScale; drawing reads the scale from
     * matrix, and here mScale is only logged.
     */
    public float mScale = 1.0f;

    public TextStickerItem(Context context) {
        debugPaint.setColor(Color.parseColor("#66ff0000"));
        helpBoxPaint.setColor(Color.BLACK);
        helpBoxPaint.setStyle(Paint.Style.STROKE);
        helpBoxPaint.setAntiAlias(true);
        helpBoxPaint.setStrokeWidth(4);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TEXT_SIZE_DEFAULT);
        mPaint.setAntiAlias(true);
        // This later setTextAlign replaces CENTER, so x in drawText is the left edge of each line.
        mPaint.setTextAlign(Paint.Align.LEFT);
        if (deleteBit == null) {
            deleteBit = BitmapFactory.decodeResource(context.getResources(), R.mipmap.sticker_delete);
        }
        if (rotateBit == null) {
            rotateBit = BitmapFactory.decodeResource(context.getResources(), R.mipmap.sticker_rotate);
        }
    }

    @Override
    public void setIsDrawHelpTool(boolean isDrawHelpTool) {
        this.isDrawHelpTool = isDrawHelpTool;
    }


    @Override
    public void init(T text, View view) {
        mText = text.toString();
        parentView = view;
        int parentWidth = view.getWidth();
        // Example: parentWidth 1080 and height 1920 with defaults 10/20 give width min(10, 540) =
        // 10, height 20, left (540 - 5) / 2 = 267 and top (960 - 10) / 2 = 475, so dstRect is
        // (267, 475, 277, 495).
        int width = Math.min(defaultWidth, parentWidth >> 1);
        int height = defaultHeight * width / defaultWidth;
        int left = ((parentWidth >> 1) - (width >> 1)) / 2;
        int right = left + width;
        int top = ((view.getHeight() >> 1) - (height >> 1)) / 2;
        int bottom = top + height;
        dstRect = new RectF(left, top, right, bottom);
        matrix = new SaveAbleMatrix();
        matrix.postTranslate(dstRect.left, dstRect.top);
        // With the numbers above both scale factors are 1, so the matrix starts as a pure
        // translation to dstRect's top-left.
        matrix.postScale((float) width / defaultWidth, (float) height / defaultHeight, dstRect.left, dstRect.top);
        initWidth = dstRect.width();
        resetView();
        isDrawHelpTool = true;
        // 初始化辅框区域
        helpBox = new RectF(dstRect);
        updateHelpBoxRect();
        // Source rect spanning the whole delete bitmap; drawContent uses it for both bitmaps.
        helpToolsRect = new Rect(0, 0, deleteBit.getWidth(), deleteBit.getHeight());
        // 60-by-60 rects centered on the help box's top-left and bottom-right corners; the detect
        // copies are repositioned on each draw.
        deleteRect = new RectF(helpBox.left - 30, helpBox.top - 30,
                helpBox.left + 30, helpBox.top + 30);
        rotateRect = new RectF(helpBox.right - 30, helpBox.bottom - 30,
                helpBox.right + 30, helpBox.bottom + 30);
        detectRotateRect = new RectF(rotateRect);
        detectDeleteRect = new RectF(deleteRect);
    }

    public void resetView() {
        mRotateAngle = 0f;
        mTextContents.clear();
    }

    protected void updateHelpBoxRect() {
        // Grows the box by PADDING on every side, so a 10-by-20 rect becomes 60 by 70.
        helpBox.left -= PADDING;
        helpBox.right += PADDING;
        helpBox.top -= PADDING;
        helpBox.bottom += PADDING;
    }

    @Override
    public void draw(Canvas canvas) {
        // Empty text is replaced by the hint, so the hint is what gets drawn and returned by
        // getResult; onClick skips prefilling the input when the text equals the hint.
        if (TextUtils.isEmpty(mText)) {
            mText = hint;
        }
        /* 分行 */
        parseText();
        /* 绘制内容 */
        drawContent(canvas);
    }

    @Override
    public boolean deleteBtnContains(float x, float y) {
        return detectDeleteRect.contains(x, y);
    }

    @Override
    public boolean rotateBtnContains(float x, float y) {
        return detectRotateRect.contains(x, y);
    }

    @Override
    public RectF getHelpBox() {
        return helpBox;
    }

    /**
     * 获取旋转角度
     *
     * @return 旋转角度
     */
    @Override
    public float getRotateAngle() {
        return mRotateAngle;
    }

    @Override
    public void updatePos(float offSetX, float offSetY) {
        matrix.postTranslate(offSetX, offSetY);
        dstRect.offset(offSetX, offSetY);
    }

    public void setParentView(View view) {
        parentView = view;
    }

    public void setText(String text) {
        mText = text;
        // parentView is set through init or setParentView; without it no redraw is requested.
        if (parentView != null) {
            parentView.invalidate();
        }
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        if (parentView != null) {
            parentView.invalidate();
        }
    }

    public void setTextAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        if (parentView != null) {
            parentView.invalidate();
        }
    }

    protected void parseText() {
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        mTextContents.clear();
        // String.split drops trailing empty strings: "a\n\n" gives one line, while "a\n\nb" gives
        // three with an empty middle line.
        String[] strArray = mText.split("\n");
        for (String aStrArray : strArray) {
            mTextContents.add(aStrArray);
        }
    }


    public void drawContent(Canvas canvas) {
        drawText(canvas);
        if (isDrawHelpTool) {
            /* 更新辅助工具的位置 */
            int deleteBitX = (int) deleteRect.width() >> 1;
            detectDeleteRect.offsetTo(helpBox.left - deleteBitX, helpBox.top - deleteBitX);
            detectRotateRect.offsetTo(helpBox.right - deleteBitX, helpBox.bottom - deleteBitX);
            RectUtil.rotateRect(detectDeleteRect, helpBox.centerX(), helpBox.centerY(), mRotateAngle);
            RectUtil.rotateRect(detectRotateRect, helpBox.centerX(), helpBox.centerY(), mRotateAngle);
            // The save/restore pair confines the rotation to the frame; the bitmaps are drawn
            // afterward straight into the detect rects.
            canvas.save();
            canvas.rotate(mRotateAngle, helpBox.centerX(), helpBox.centerY());
            canvas.drawRoundRect(helpBox, 10, 10, helpBoxPaint);
            canvas.restore();
            canvas.drawBitmap(deleteBit, helpToolsRect, detectDeleteRect, null);
            canvas.drawBitmap(rotateBit, helpToolsRect, detectRotateRect, null);
        }
    }


    public void drawText(Canvas canvas) {
        Debuger.printfLog("mScale=" + this.mScale + "\nmatrix=" + getScale());
        // The start point is dstRect's bottom-left, and the scale is matrix value 0, the x scale,
        // which equals the uniform scale because matrix carries no rotation.
        drawText(canvas, (int) dstRect.left, (int) dstRect.bottom, getScale()
                , mRotateAngle);
    }

    /**
     * 重点>多行字幕渲染
     *
     * @param canvas 画布
     * @param x      文字x座标, 文字左侧
     * @param y      文字区域的起始y座标
     * @param scale  拉伸倍数
     * @param angle  旋转角度
     */
    public void drawText(Canvas canvas, int x, int y, float scale, float angle) {
        if (ListUtil.isEmpty(mTextContents)) {
            return;
        }
        // mTextRect is rebuilt from scratch each call by stacking every line's bounds with
        // RectUtil.rectAddV.
        mTextRect.set(0, 0, 0, 0); //清空
        Rect rt = new Rect();
        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        // Full line height from the font metrics; for example, top -48 and bottom 12 give 60.
        int lineHeight = Math.abs(fontMetricsInt.top) + Math.abs(fontMetricsInt.bottom);
        for (int i = 0; i < mTextContents.size(); i++) {
            String text = mTextContents.get(i);
            mPaint.getTextBounds(text, 0, text.length(), rt);
            // Empty lines measure zero height, so they are given one full lineHeight to keep their
            // vertical space.
            if (rt.height() <= 0) {
                rt.set(0, 0, 0, lineHeight);
            }
            RectUtil.rectAddV(mTextRect, rt, 0, lineHeight);
        }
        mTextRect.offset(x, y);
        // 更新辅框尺寸
        helpBox.set(mTextRect.left - PADDING, mTextRect.top - PADDING,
                mTextRect.right + PADDING, mTextRect.bottom + PADDING);
        RectUtil.scaleRect(helpBox, scale);
        canvas.save();
        // Scaling and rotating around the help box center keep the text aligned with the frame
        // drawn in drawContent.
        canvas.scale(scale, scale, helpBox.centerX(), helpBox.centerY());
        canvas.rotate(angle, helpBox.centerX(), helpBox.centerY());
        // 文字内边距,padding
        y = y + (lineHeight >> 1);
        y = y + PADDING;
        for (int i = 0; i < mTextContents.size(); i++) {
            String text = mTextContents.get(i);
            canvas.drawText(text, x, y, mPaint);
            y += lineHeight;
        }
        canvas.restore();
    }


    @Override
    public void updateRotateAndScale(float startX, float startY, float x, float y) {
        float centerX = helpBox.centerX();
        float centerY = helpBox.centerY();
        // The finger movement (x, y) is applied to the rotate handle's center, giving the new
        // handle position (x2, y2).
        float x1 = detectRotateRect.centerX();
        float y1 = detectRotateRect.centerY();
        float x2 = x + x1;
        float y2 = y + y1;

        // (a, b) points from the box center to the old handle and (c, d) to the new one; their
        // length ratio is the scale step and the angle between them is the rotation step.
        float a = x1 - centerX;
        float b = y1 - centerY;
        float c = x2 - centerX;
        float d = y2 - centerY;

        float lineA = (float) Math.sqrt(a * a + b * b);
        float lineC = (float) Math.sqrt(c * c + d * d);

        // Example: a handle 100 px from the center dragged to 150 px gives ratio 1.5.
        float ratio = lineC / lineA;
        mScale = mScale * ratio;
        // A step that would make the help box narrower than 120 px is undone in mScale and ends
        // the call, so neither scale nor rotation changes.
        if (helpBox.width() * ratio < 120) {
            mScale = mScale / ratio;
            return;
        }
        matrix.postScale(ratio, ratio, helpBox.centerX(), helpBox.centerY());
        // mTextRect is scaled with the matrix so both match until the next drawText rebuilds it.
        RectUtil.scaleRect(mTextRect, ratio);

        /*
         * 旋转角度计算
         */
        double cosb = (a * c + b * d) / (lineA * lineC);
        // 超出 [-1, 1] 时不更新旋转角度
        if (!(cosb > 1) && !(cosb < -1)) {
            double radian = Math.acos(cosb);
            float newRotation = (float) Math.toDegrees(radian);
            // The cross product sign gives the turn direction: a=100, b=0, c=0, d=100 gives cos 0,
            // so 90 degrees, and cross 10000 > 0 makes it +90.
            float dir = a * d - c * b > 0 ? 1 : -1;
            newRotation = dir * newRotation;
            mRotateAngle = mRotateAngle + newRotation;
        }
    }

    public boolean isAutoNewLine() {
        return mAutoNewLine;
    }

    public void setAutoNewline(boolean autoNewline) {
        // Redraws only on an actual change; postInvalidate may be called off the UI thread.
        if (mAutoNewLine != autoNewline) {
            this.mAutoNewLine = autoNewline;
            if (parentView != null) {
                parentView.postInvalidate();
            }
        }
    }

    public float getScale() {
        // Index 0 of the values array is the matrix's x scale.
        matrix.getValues(matrixValues);
        return matrixValues[0];
    }

    @Override
    public Matrix getMatrix() {
        // The rotation is added to a copy, so the stored matrix keeps only translation and scale.
        Matrix m = new Matrix(matrix);
        m.postRotate(mRotateAngle, helpBox.centerX(), helpBox.centerY());
        return m;
    }

    @Override
    public T getResult() {
        // Unchecked cast of the String back to T.
        return (T) mText;
    }

    public void saveContent(Canvas canvas) {
        // Draws only the text, with no frame or buttons, for rendering the final output.
        drawText(canvas);
    }

    public void onClick() {
        // Needs parentView set by init or setParentView, since its Context creates the window.
        StickerInputWindow window = new StickerInputWindow(parentView.getContext());
        window.setListener(new StickerInputWindow.Listener() {
            @Override
            public void onUpdateText(String text) {
                // Goes through setText so the parent view is invalidated and the new lines appear
                // on the next draw.
                setText(text);
            }
        });
        if (!TextUtils.isEmpty(mText) && !mText.equals(hint)) {
            window.setText(mText);
        }
        window.show();
    }

    public TextColorBean getTextColorBean() {
        return textColorBean;
    }

    public void setTextColorBean(TextColorBean textColorBean) {
        this.textColorBean = textColorBean;
    }

    /**
     * Read order must mirror writeToParcel field for field. Paints are transient and are rebuilt
     * here with the stored text color; parentView is transient and is not read back.
     */
    protected TextStickerItem(Parcel in) {
        debugPaint.setColor(Color.parseColor("#66ff0000"));
        helpBoxPaint.setColor(Color.BLACK);
        helpBoxPaint.setStyle(Paint.Style.STROKE);
        helpBoxPaint.setAntiAlias(true);
        helpBoxPaint.setStrokeWidth(4);
        mPaint.setTextSize(TEXT_SIZE_DEFAULT);
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.LEFT);
        isDrawHelpTool = in.readByte() != 0;
        matrix = in.readParcelable(SaveAbleMatrix.class.getClassLoader());
        mTextRect = in.readParcelable(Rect.class.getClassLoader());
        helpBox = in.readParcelable(RectF.class.getClassLoader());
        helpToolsRect = in.readParcelable(Rect.class.getClassLoader());
        deleteRect = in.readParcelable(RectF.class.getClassLoader());
        rotateRect = in.readParcelable(RectF.class.getClassLoader());
        detectRotateRect = in.readParcelable(RectF.class.getClassLoader());
        detectDeleteRect = in.readParcelable(RectF.class.getClassLoader());
        // The button bitmaps come from the parcel rather than from resources, because no Context
        // is available here.
        deleteBit = in.readParcelable(Bitmap.class.getClassLoader());
        rotateBit = in.readParcelable(Bitmap.class.getClassLoader());
        mRotateAngle = in.readFloat();
        mAutoNewLine = in.readByte() != 0;
        mTextContents = in.createStringArrayList();
        mText = in.readString();
        hint = in.readString();
        mPoint = in.readParcelable(Point.class.getClassLoader());
        defaultWidth = in.readInt();
        defaultHeight = in.readInt();
        dstRect = in.readParcelable(RectF.class.getClassLoader());
        initWidth = in.readFloat();
        textColorBean = in.readParcelable(TextColorBean.class.getClassLoader());
        matrixValues = in.createFloatArray();
        mScale = in.readFloat();
        // Text color is read last, matching the last write in writeToParcel.
        mPaint.setColor(in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isDrawHelpTool ? 1 : 0));
        dest.writeParcelable(matrix, flags);
        dest.writeParcelable(mTextRect, flags);
        dest.writeParcelable(helpBox, flags);
        dest.writeParcelable(helpToolsRect, flags);
        dest.writeParcelable(deleteRect, flags);
        dest.writeParcelable(rotateRect, flags);
        dest.writeParcelable(detectRotateRect, flags);
        dest.writeParcelable(detectDeleteRect, flags);
        dest.writeParcelable(deleteBit, flags);
        dest.writeParcelable(rotateBit, flags);
        dest.writeFloat(mRotateAngle);
        dest.writeByte((byte) (mAutoNewLine ? 1 : 0));
        dest.writeStringList(mTextContents);
        dest.writeString(mText);
        dest.writeString(hint);
        dest.writeParcelable(mPoint, flags);
        dest.writeInt(defaultWidth);
        dest.writeInt(defaultHeight);
        dest.writeParcelable(dstRect, flags);
        dest.writeFloat(initWidth);
        dest.writeParcelable(textColorBean, flags);
        dest.writeFloatArray(matrixValues);
        dest.writeFloat(mScale);
        // Only the paint color is stored; the other paint settings are rebuilt in the Parcel
        // constructor.
        dest.writeInt(mPaint.getColor());
    }

    /**
     * Rebuilds items through the protected Parcel constructor, which reads fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<TextStickerItem> CREATOR = new Parcelable.Creator<TextStickerItem>() {
        @Override
        public TextStickerItem createFromParcel(Parcel in) {
            return new TextStickerItem(in);
        }

        @Override
        public TextStickerItem[] newArray(int size) {
            return new TextStickerItem[size];
        }
    };
}
