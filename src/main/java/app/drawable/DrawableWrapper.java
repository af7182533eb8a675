/*
 * Wraps another Drawable and forwards drawing, sizing, state, level, tint and other settings to
 * it, so a subclass can override only the parts it changes. The wrapper registers itself as the
 * wrapped drawable's callback, so redraw and animation requests from the inner drawable are passed
 * up as if they came from the wrapper. Methods use the wrapped drawable without null checks, so
 * one must be set before the wrapper is drawn or configured.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public abstract class DrawableWrapper extends Drawable implements Drawable.Callback
{
	private Drawable	wrapped;

	public DrawableWrapper(Drawable drawable)
	{
		// Going through setWrapped registers this wrapper as the callback from the start.
		setWrapped(drawable);
	}

	@Override
	public void draw(Canvas canvas)
	{
		wrapped.draw(canvas);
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
	public boolean getPadding(Rect padding)
	{
		return wrapped.getPadding(padding);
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
	public void invalidateDrawable(Drawable who)
	{
		// Any invalidation from the inner drawable becomes an invalidation of this wrapper, which
		// then reaches whatever view hosts it.
		invalidateSelf();
	}

	@Override
	public boolean isAutoMirrored()
	{
		// DrawableCompat handles auto-mirroring, hotspots and tinting on API levels where the
		// platform methods are absent.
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
	protected void onBoundsChange(Rect bounds)
	{
		// Passes on the new bounds so the inner drawable draws in the same rectangle as the
		// wrapper.
		wrapped.setBounds(bounds);
	}

	@Override
	protected boolean onLevelChange(int level)
	{
		// Returning the inner result tells Drawable whether the level change needs a redraw.
		return wrapped.setLevel(level);
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when)
	{
		// Scheduled frames are routed through this wrapper's own callback, which keeps the inner
		// drawable's animations running.
		scheduleSelf(what, when);
	}

	@Override
	public void setAlpha(int alpha)
	{
		wrapped.setAlpha(alpha);
	}

	@Override
	public void setAutoMirrored(boolean mirrored)
	{
		DrawableCompat.setAutoMirrored(wrapped, mirrored);
	}

	@Override
	public void setChangingConfigurations(int configs)
	{
		wrapped.setChangingConfigurations(configs);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{
		wrapped.setColorFilter(colorFilter);
	}

	@Override
	public void setDither(boolean dither)
	{
		wrapped.setDither(dither);
	}

	@Override
	public void setFilterBitmap(boolean filter)
	{
		wrapped.setFilterBitmap(filter);
	}

	@Override
	public void setHotspot(float x, float y)
	{
		DrawableCompat.setHotspot(wrapped, x, y);
	}

	@Override
	public void setHotspotBounds(int left, int top, int right, int bottom)
	{
		DrawableCompat.setHotspotBounds(wrapped, left, top, right, bottom);
	}

	@Override
	public boolean setState(int[] stateSet)
	{
		return wrapped.setState(stateSet);
	}

	@Override
	public void setTint(int tint)
	{
		DrawableCompat.setTint(wrapped, tint);
	}

	@Override
	public void setTintList(ColorStateList tintList)
	{
		DrawableCompat.setTintList(wrapped, tintList);
	}

	@Override
	public void setTintMode(PorterDuff.Mode tintMode)
	{
		DrawableCompat.setTintMode(wrapped, tintMode);
	}

	@Override
	public boolean setVisible(boolean visible, boolean restart)
	{
		// Because || short-circuits, the inner drawable's setVisible runs only when super reports
		// no change in this wrapper's visibility.
		return (super.setVisible(visible, restart)) || (wrapped.setVisible(visible, restart));
	}

	public void setWrapped(Drawable drawable)
	{
		// detach from the previous drawable before taking the new one
		if (wrapped != null)
			wrapped.setCallback(null);
		wrapped = drawable;
		// A null drawable is accepted here and leaves the wrapper with nothing to forward to.
		if (drawable != null)
			drawable.setCallback(this);
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what)
	{
		unscheduleSelf(what);
	}
}
