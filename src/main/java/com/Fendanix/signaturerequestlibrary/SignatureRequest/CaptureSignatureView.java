/*
 * Records a signature as one Path. A touch-down starts a new stroke, and moves and the lift extend
 * it with straight segments. Every change calls invalidate, so onDraw repaints the guide line and
 * then all strokes over it.
 */
package com.Fendanix.signaturerequestlibrary.SignatureRequest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The signing area: strokes drawn with a finger, in black on a white ground, above a red line.
 * ClearCanvas wipes them.
 */
public class CaptureSignatureView extends View {

	private final Path path = new Path();
	private final Paint strokePaint = new Paint();
	private final Paint linePaint = new Paint();

	public CaptureSignatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(5f);
		linePaint.setColor(Color.RED);
		linePaint.setStrokeWidth(2f);
		setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The guide line sits at 80% of the height: a view 200 pixels high draws it at y 160.
		float lineY = getHeight() * 0.8f;
		canvas.drawLine(0, lineY, getWidth(), lineY, linePaint);
		canvas.drawPath(path, strokePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			path.lineTo(x, y);
			break;
		default:
			// Other actions, such as cancel or a second finger, are not handled and are reported
			// as not consumed.
			return false;
		}
		invalidate();
		// Consuming the down event is what makes the view receive the moves that follow.
		return true;
	}

	/** Wipes every stroke. */
	public void ClearCanvas() {
		path.reset();
		invalidate();
	}
}
