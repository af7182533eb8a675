package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Forwards every drawing, state, size and tint call to one wrapped drawable, and passes its
 * invalidate and schedule requests on as the wrapper's own. The host view then only ever deals
 * with the wrapper.
 */
public abstract class DrawableWrapper extends Drawable implements Drawable.Callback
{
	private Drawable	wrapped;

	/**
	 * Goes through setWrapped so the wrapper is the drawable's callback from the start.
	 */
	public DrawableWrapper(Drawable paramDrawable)
	{
		setWrapped(paramDrawable);
	}

	@Override
	public void draw(Canvas paramCanvas)
	{
		wrapped.draw(paramCanvas);
	}

	@Override
	public int getChangingConfigurations()
	{
		return wrapped.getChangingConfigurations();
	}

	@Override
	public Drawable getCurrent()
	{
		return wrapped.getCurrent();
	}

	@Override
	public int getIntrinsicHeight()
	{
		return wrapped.getIntrinsicHeight();
	}

	@Override
	public int getIntrinsicWidth()
	{
		return wrapped.getIntrinsicWidth();
	}

	@Override
	public int getMinimumHeight()
	{
		return wrapped.getMinimumHeight();
	}

	@Override
	public int getMinimumWidth()
	{
		return wrapped.getMinimumWidth();
	}

	@Override
	public int getOpacity()
	{
		return wrapped.getOpacity();
	}

	@Override
	public boolean getPadding(Rect paramRect)
	{
		return wrapped.getPadding(paramRect);
	}

	@Override
	public int[] getState()
	{
		return wrapped.getState();
	}

	public Drawable getWrapped()
	{
		return wrapped;
	}

	@Override
	public Region getTransparentRegion()
	{
		return wrapped.getTransparentRegion();
	}

	@Override
	public void invalidateDrawable(Drawable paramDrawable)
	{
		// The wrapped drawable reports here because the wrapper is its callback. The request is
		// raised as the wrapper's own so the view holding the wrapper redraws.
		invalidateSelf();
	}

	@Override
	public boolean isAutoMirrored()
	{
		return DrawableCompat.isAutoMirrored(wrapped);
	}

	@Override
	public boolean isStateful()
	{
		return wrapped.isStateful();
	}

	@Override
	public void jumpToCurrentState()
	{
		wrapped.jumpToCurrentState();
	}

	@Override
	protected void onBoundsChange(Rect paramRect)
	{
		// Keeps the wrapped drawable's bounds equal to the wrapper's. draw relies on this because
		// it draws the wrapped drawable unchanged.
		wrapped.setBounds(paramRect);
	}

	@Override
	protected boolean onLevelChange(int paramInt)
	{
		return wrapped.setLevel(paramInt);
	}

	@Override
	public void scheduleDrawable(Drawable paramDrawable, Runnable paramRunnable, long paramLong)
	{
		// The drawable argument is not used; scheduling goes through the wrapper, which is what
		// the view knows.
		scheduleSelf(paramRunnable, paramLong);
	}

	@Override
	public void setAlpha(int paramInt)
	{
		wrapped.setAlpha(paramInt);
	}

	@Override
	public void setAutoMirrored(boolean paramBoolean)
	{
		// DrawableCompat handles API levels where Drawable lacks this method.
		DrawableCompat.setAutoMirrored(wrapped, paramBoolean);
	}

	@Override
	public void setChangingConfigurations(int paramInt)
	{
		wrapped.setChangingConfigurations(paramInt);
	}

	@Override
	public void setColorFilter(ColorFilter paramColorFilter)
	{
		wrapped.setColorFilter(paramColorFilter);
	}

	@Override
	public void setDither(boolean paramBoolean)
	{
		wrapped.setDither(paramBoolean);
	}

	@Override
	public void setFilterBitmap(boolean paramBoolean)
	{
		wrapped.setFilterBitmap(paramBoolean);
	}

	@Override
	public void setHotspot(float paramFloat1, float paramFloat2)
	{
		DrawableCompat.setHotspot(wrapped, paramFloat1, paramFloat2);
	}

	@Override
	public void setHotspotBounds(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		DrawableCompat.setHotspotBounds(wrapped, paramInt1, paramInt2, paramInt3, paramInt4);
	}

	@Override
	public boolean setState(int[] paramArrayOfInt)
	{
		return wrapped.setState(paramArrayOfInt);
	}

	@Override
	public void setTint(int paramInt)
	{
		DrawableCompat.setTint(wrapped, paramInt);
	}

	@Override
	public void setTintList(ColorStateList paramColorStateList)
	{
		DrawableCompat.setTintList(wrapped, paramColorStateList);
	}

	@Override
	public void setTintMode(PorterDuff.Mode paramMode)
	{
		DrawableCompat.setTintMode(wrapped, paramMode);
	}

	@Override
	public boolean setVisible(boolean paramBoolean1, boolean paramBoolean2)
	{
		return (super.setVisible(paramBoolean1, paramBoolean2)) || (wrapped.setVisible(paramBoolean1, paramBoolean2));
	}

	public void setWrapped(Drawable paramDrawable)
	{
		// detach from the previous drawable before taking the new one
		if (wrapped != null)
			wrapped.setCallback(null);
		// null is accepted here, but every forwarding method dereferences wrapped and would throw
		// until a drawable is set.
		wrapped = paramDrawable;
		if (paramDrawable != null)
			paramDrawable.setCallback(this);
	}

	@Override
	public void unscheduleDrawable(Drawable paramDrawable, Runnable paramRunnable)
	{
		unscheduleSelf(paramRunnable);
	}
}
