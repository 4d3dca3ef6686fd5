/*
 * Draws a camera viewfinder overlay: a mask color covers everything outside a framing rectangle
 * taken from CameraPreview's display size, and the rectangle itself is left clear. In autofocus
 * mode the frame is inset further and outlined in green with a two-pixel border and four corner
 * brackets. setAutofocusMode switches the mode and invalidates the view, so the next onDraw
 * recomputes the frame.
 */
package minolor.biz.wallet.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import minolor.biz.wallet.R;

public final class CaptureLayout extends View {
    private static final boolean DEBUG = false;
    @SuppressWarnings("unused")
    private static final String TAG = "CaptureLayout.java";
    /**
     * Static, so all instances share the color set by the latest ini call.
     */
    private static int mMaskBackColor;
    private static int mGreenFrameColor;
    private Paint mPaint;
    private Rect mViewBox = new Rect();
    private boolean mAutoFocusMode = false;
    
    @Override
    public void onDraw(final Canvas canvas) {
    	// The frame uses CameraPreview's display size, while the mask bands below use the canvas
    	// size.
    	final Rect mFrame = getFramingRect(mAutoFocusMode);
    	final int mWidth = canvas.getWidth();
    	final int mHeight = canvas.getHeight();
        try {
            mPaint.setColor(mMaskBackColor);
            // Four bands tile the area around the frame; the +1 on right and bottom keeps the
            // frame's edge pixels unmasked, since a Rect excludes its right and bottom.
            mViewBox.set(0, 0, mWidth, mFrame.top);
            canvas.drawRect(mViewBox, mPaint);
            mViewBox.set(0, mFrame.top, mFrame.left, mFrame.bottom + 1);
            canvas.drawRect(mViewBox, mPaint);
            mViewBox.set(mFrame.right + 1, mFrame.top, mWidth, mFrame.bottom + 1);
            canvas.drawRect(mViewBox, mPaint);
            mViewBox.set(0, mFrame.bottom + 1, mWidth, mHeight);
            canvas.drawRect(mViewBox, mPaint);
            
            // Corner brackets sit 15 pixels outside the frame with 45-pixel arms; with the
            // autofocus frame at left 33, the vertical arm lands at x = 18, which is on the mask.
            if(mAutoFocusMode) {
                // Frame border
                mPaint.setColor(mGreenFrameColor);
                // Each bar is two pixels thick and lies inside the frame: rows top and top+1,
                // columns left and left+1, columns right-1 and right, and rows bottom-1 and
                // bottom.
                mViewBox.set(mFrame.left, mFrame.top, mFrame.right + 1, mFrame.top + 2);
                canvas.drawRect(mViewBox, mPaint);
                mViewBox.set(mFrame.left, mFrame.top + 2, mFrame.left + 2, mFrame.bottom - 1);
                canvas.drawRect(mViewBox, mPaint);
                mViewBox.set(mFrame.right - 1, mFrame.top, mFrame.right + 1, mFrame.bottom - 1);
                canvas.drawRect(mViewBox, mPaint);
                mViewBox.set(mFrame.left, mFrame.bottom - 1, mFrame.right + 1, mFrame.bottom + 1);
                canvas.drawRect(mViewBox, mPaint);
                
                // Upper left corner
                canvas.drawLine(mFrame.left - 15, mFrame.top - 15, mFrame.left - 15, mFrame.top + 30, mPaint);
                canvas.drawLine(mFrame.left - 15, mFrame.top - 15, mFrame.left + 30, mFrame.top - 15, mPaint);

                // Upper right corner
                canvas.drawLine(mFrame.right + 15, mFrame.top - 15, mFrame.right - 30, mFrame.top - 15, mPaint);
                canvas.drawLine(mFrame.right + 15, mFrame.top - 15, mFrame.right + 15, mFrame.top + 30, mPaint);
                
                // Lower left corner
                canvas.drawLine(mFrame.left - 15, mFrame.bottom + 15, mFrame.left - 15, mFrame.bottom - 30, mPaint);
                canvas.drawLine(mFrame.left - 15, mFrame.bottom + 15, mFrame.left + 30, mFrame.bottom + 15, mPaint);
                
                // Lower right corner
                canvas.drawLine(mFrame.right + 15, mFrame.bottom + 15, mFrame.right - 30, mFrame.bottom + 15, mPaint);
                canvas.drawLine(mFrame.right + 15, mFrame.bottom + 15, mFrame.right + 15, mFrame.bottom - 30, mPaint);
            }
		} catch (Exception e) {
		}
    }
    
    private Rect getFramingRect(final boolean autofocus) {
    	// Insets are 3, 3, 4, 3 pixels (left, top, right, bottom), or 33, 33, 34, 33 in autofocus
    	// mode; a 480x800 display gives (3, 3, 476, 797) or (33, 33, 446, 767).
    	Rect mRect = new Rect(3, 3, CameraPreview.mDispWidth - 4, CameraPreview.mDispHeight - 3);
        if(autofocus) {
            mRect = new Rect(33, 33, CameraPreview.mDispWidth - 34, CameraPreview.mDispHeight - 33);
        }
        return mRect;
    }
    
    public void setAutofocusMode(final boolean mode) {
        this.mAutoFocusMode = mode; 
        invalidate();
    }
    
    public CaptureLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		ini(context);
	}

	public CaptureLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		ini(context);
	}

	public CaptureLayout(final Context context) {
		this(context, null);
		ini(context);
	}
	
	private void ini(final Context context) {
		mMaskBackColor = context.getResources().getColor(R.color.capturelayout_mask);
		mGreenFrameColor = Color.GREEN;
		mPaint = new Paint();
	}
}
