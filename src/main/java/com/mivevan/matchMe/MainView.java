/*
 * Draws a grid of tiles supplied by the hosting GuessMaster activity, turns taps into tile
 * openings, and runs short timer-driven flip and fade animations over the opened tiles.
 * onSizeChanged derives cell size and centering offsets, onDraw paints every cell and then
 * overlays the animated cells, and onTouchEvent maps a tap to a cell and hands it to
 * GuessMaster.OpenTile before choosing an animation. Animations run as TimerTasks off the UI
 * thread, share the count, alphaChanel, notPainted and animated-rectangle fields, and repaint via
 * postInvalidate. While any animation flag is set, touches and key presses are not handled, so
 * only one animation runs at a time.
 */
package com.mivevan.matchMe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class MainView extends View
{

	/**
	 * Grid coordinates of the selected cell, in screen orientation (x is the column on screen).
	 */
	public int currentY = 0;
    public int currentX = 0;
    private float width;
    private float height;
    private float realWidth;
    private float realHeight;
    private Rect currentRect = new Rect();
    private int tileWidth = 90;
    private int tileHeight = 100;
    private int borderWidth = 4;
    private int borderHeight = 4;
    /**
     * Size in pixels of one cell in the source bitmaps; tile value t is read from column t-1 of
     * the normalBitmaps strip.
     */
    private int realTileWidth = 90;
    private int realTileHight = 100;
    /**
     * Animation state flags read by onDraw and written from timer tasks; input is ignored while
     * isAnimating, isOneTileAnimating or isPainting is set.
     */
    protected boolean isAnimating = false;
    protected boolean isAlphaAnimating = false;
    protected boolean isOneTileAnimating = false;
    protected boolean isComboAnimating = false;
    protected boolean isPainting = false;
    private final GuessMaster guessMaster;
    private final MainView mainView;
    private Timer timer = null;
    /**
     * Tile value whose cells the grid pass leaves to the animation overlay; reset to -1 when an
     * animation ends.
     */
    private int notPainted = 0; 
    private int clickedTile = 0;
    /**
     * animatedRect is the area repainted on each tick, and the two regions are where onDraw draws
     * the animated tiles.
     */
    private Rect animatedRect = new Rect();
    private Rect animatedRegion1 = new Rect();
    private Rect animatedRegion2 = new Rect();
    /**
     * Full-size cell rectangle used as the reference width for the two-tile squeeze, so the inset
     * step stays constant while the regions shrink.
     */
    private Rect originalSizeRect = new Rect();
    /**
     * Tick counter shared by every animator; each animator constructor resets it to 0.
     */
    private int count = 0; 
    /**
     * Ticks per animation: the first half (count 1 to 5) shrinks or shows one face, the second
     * half grows or shows the other.
     */
    private int animationCycle = 10;
    public int tour = 0;
    /**
     * Timer period in milliseconds between ticks.
     */
    private int oneAnimationCycleTime = 20; 
    /**
     * Delay in milliseconds before a two-tile animation starts, so the second opened tile stays
     * visible first.
     */
    private int delayAnimationCycleTime = 250;
    int offsetX;
    int offsetY;
    public boolean isSoundOn = true;
    public boolean isScreenVertical = true;
    protected int alphaChanel = 255;

    /**
     * Number of columns on screen: portrait uses secondDimension, landscape swaps the two
     * dimensions so the grid is transposed.
     */
    private int XDimension()
    {
        if (isScreenVertical)
        {
            return GuessMaster.secondDimension;
        }
        return GuessMaster.firstDimension;
    }

    /**
     * Number of rows on screen, the counterpart of XDimension.
     */
    private int YDimension()
    {
        if (isScreenVertical)
        {
            return GuessMaster.firstDimension;
        }
        return GuessMaster.secondDimension;
    }

    public MainView(Context context) {
        super(context);
        // The hosting context must be a GuessMaster, otherwise this cast throws
        // ClassCastException.
        guessMaster = (GuessMaster) context;
        mainView = this;
        setFocusable(true);        
        setFocusableInTouchMode(true);
    }
    
    public MainView(Context context, AttributeSet attrs)
    {
    	super(context, attrs);
        guessMaster = (GuessMaster) context;
        mainView = this;
        setFocusable(true);        
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onSizeChanged(int aWidth, int aHeight, int aPrevWidth, int aPrevHeight)
    {
        // Orientation is chosen from the new size, which selects which GuessMaster dimension maps
        // to columns.
        if (aWidth > aHeight)
        {
            isScreenVertical = false;
        }
        else
        {
            isScreenVertical = true;
        }

        int buttonHeight = 0;

        // Tile size is truncated to whole pixels
        width = (aWidth - borderWidth * 2) / XDimension();
        height = (aHeight - borderHeight * 2 - buttonHeight) / YDimension();
        realWidth = aWidth;
        realHeight = aHeight - buttonHeight;

        // Centers the grid; for example a 720-pixel width with 4 columns gives width (720-8)/4 =
        // 178 and offsetX (720-712)/2 = 4.
        offsetX = (int)(realWidth - XDimension() * width) / 2;
        offsetY = (int)(realHeight - YDimension() * height) / 2;

        tileWidth = (int)width;
        tileHeight = (int)height;

        // Recomputes the selection rectangle so it matches the new cell size.
        getSelectedRect(currentX, currentY);
        super.onSizeChanged(aWidth, aHeight, aPrevWidth, aPrevHeight);
    }

    /**
     * Paints the grid in two passes: first every cell from the tile values, then the animated
     * cells in their animated rectangles with alpha or squeezed size.
     */
    @Override
    protected void onDraw(Canvas canvas) 
    {
        isPainting = true;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Loops always run rows over firstDimension and columns over secondDimension; the
        // landscape branch swaps the screen coordinates instead.
        int dimensionX = GuessMaster.firstDimension;
        int dimensionY = GuessMaster.secondDimension;

        Rect srcRect;
        RectF destRect;
            
        if (isScreenVertical)
        {
            for (int y = 0; y < dimensionX; y++)
            {
                for (int x = 0; x < dimensionY; x++)
                {
                    int t = guessMaster.GetCurrentTile(y, x);
                    // A cell is drawn face down when its value is 0, or when it is not part of the
                    // running animation; tiles being animated are skipped here because the overlay
                    // below draws them.
                    if (t == 0 || t == notPainted || (t == guessMaster.firstSelectedTile && isComboAnimating == false && (isAnimating || isOneTileAnimating)))
                    {
                        // Tiles taking part in an animation are drawn by the animation itself
                        if (!(isAnimating || isOneTileAnimating) || (t != guessMaster.firstSelectedTile && t != notPainted))
                        {
                            srcRect = new Rect(0, 0, realTileWidth, realTileHight);
                            destRect = new RectF(x * width + offsetX, y * height + offsetY, x * width + offsetX + tileWidth, y * height + offsetY + tileHeight);
                            canvas.drawBitmap(guessMaster.hiddenBitmap, srcRect, destRect, paint);
                        }
                    }
                    else if (t != 100)
                    {
                        // Face image comes from the strip: tile value 3 with 90-pixel cells copies
                        // source x from 180 to 270; value 100 is not drawn at all.
                        srcRect = new Rect((t - 1) * realTileWidth, 0, (t - 1) * realTileWidth + realTileWidth, realTileHight);
                        destRect = new RectF(x * width + offsetX, y * height + offsetY, x * width + offsetX + tileWidth, y * height + offsetY + tileHeight);
                        canvas.drawBitmap(guessMaster.normalBitmaps, srcRect, destRect, paint);
                    }
                }
            }
        }
        else
        {
            // Landscape draws the same grid transposed: the row index becomes the screen x and the
            // column index the screen y.
            for (int y = 0; y < dimensionX; y++)
            {
                for (int x = 0; x < dimensionY; x++)
                {
                    int t = guessMaster.GetCurrentTile(y, x);
                    if (t == 0 || t == notPainted || (t == guessMaster.firstSelectedTile && isComboAnimating == false && (isAnimating || isOneTileAnimating)))
                    {
                        // Tiles taking part in an animation are drawn by the animation itself
                        if (!(isAnimating || isOneTileAnimating) || (t != guessMaster.firstSelectedTile && t != notPainted))
                        {
                            srcRect = new Rect(0, 0, realTileWidth, realTileHight);
                            destRect = new RectF(y * width + offsetX, x * height + offsetY, y * width + offsetX + tileWidth, x * height + offsetY + tileHeight);
                            canvas.drawBitmap(guessMaster.hiddenBitmap, srcRect, destRect, paint);
                        }
                    }
                    else if (t != 100)
                    {
                        srcRect = new Rect((t - 1) * realTileWidth, 0, (t - 1) * realTileWidth + realTileWidth, realTileHight);
                        destRect = new RectF(y * width + offsetX, x * height + offsetY, y * width + offsetX + tileWidth, x * height + offsetY + tileHeight);
                        canvas.drawBitmap(guessMaster.normalBitmaps, srcRect, destRect, paint);
                    }
                }
            }
        }

        // Overlay pass for the two-tile animation: either both tiles fade with alphaChanel, or
        // they flip, showing faces while shrinking and the hidden back while growing.
        int alpha = alphaChanel;
        if (isAnimating)
        {
            if (isAlphaAnimating)
            {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setAlpha(alpha);
                Rect srcRect2 = new Rect((clickedTile - 1) * realTileWidth, 0, (clickedTile - 1) * realTileWidth + realTileWidth, realTileHight);
                canvas.drawBitmap(guessMaster.normalBitmaps, srcRect2, animatedRegion1, paint);
                Rect srcRect3 = new Rect((guessMaster.firstSelectedTile - 1) * realTileWidth, 0, (guessMaster.firstSelectedTile - 1) * realTileWidth + realTileWidth, realTileHight);
                canvas.drawBitmap(guessMaster.normalBitmaps, srcRect3, animatedRegion2, paint);
            }
            else
            {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                if (count <= animationCycle / 2)
                {
                    Rect srcRect4 = new Rect((clickedTile - 1) * realTileWidth, 0, (clickedTile - 1) * realTileWidth + realTileWidth, realTileHight);
                    canvas.drawBitmap(guessMaster.normalBitmaps, srcRect4, animatedRegion1, paint);
                    Rect srcRect5 = new Rect((guessMaster.firstSelectedTile - 1) * realTileWidth, 0, (guessMaster.firstSelectedTile - 1) * realTileWidth + realTileWidth, realTileHight);
                    canvas.drawBitmap(guessMaster.normalBitmaps, srcRect5, animatedRegion2, paint);
                }
                else
                {
                    Rect srcRect6 = new Rect(0, 0, realTileWidth, realTileHight);
                    canvas.drawBitmap(guessMaster.hiddenBitmap, srcRect6, animatedRegion1, paint);
                    Rect srcRect7 = new Rect(0, 0, realTileWidth, realTileHight);
                    canvas.drawBitmap(guessMaster.hiddenBitmap, srcRect7, animatedRegion2, paint);
                }
            }
        }
        // One-tile reveal: the hidden back is shown while the cell shrinks and the face while it
        // grows back.
        if (isOneTileAnimating)
        {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (count <= animationCycle / 2)
            {
                Rect srcRect8 = new Rect(0, 0, realTileWidth, realTileHight);
                canvas.drawBitmap(guessMaster.hiddenBitmap, srcRect8, animatedRegion1, paint);
            }
            else
            {
                Rect srcRect9 = new Rect((clickedTile - 1) * realTileWidth, 0, (clickedTile - 1) * realTileWidth + realTileWidth, realTileHight);
                canvas.drawBitmap(guessMaster.normalBitmaps, srcRect9, animatedRegion1, paint);
            }
        }
        // Timer ticks test this flag and skip the tick while a paint is in progress, so count does
        // not advance during onDraw.
        isPainting = false;
    }

    /**
     * Returns false while an animation or paint is in progress, leaving the touch unconsumed.
     */
    public boolean onTouchEvent (MotionEvent event)
    {
        if (isAnimating || isPainting || isOneTileAnimating)
        {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Maps the touch to a cell and clamps it into the grid; for example x 400 with offsetX
            // 4 and width 178 gives column (396/178) = 2.
            int x = (int)((event.getX() - offsetX) / width);
            int y = (int)((event.getY() - offsetY) / height);
            x = Math.min(Math.max(x, 0), XDimension() - 1);
            y = Math.min(Math.max(y, 0), YDimension() - 1);
            return ClickOnTile(x, y);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Opens the tapped cell through GuessMaster and picks the animation from the result and the
     * flags GuessMaster sets during OpenTile.
     */
    private boolean ClickOnTile(int x, int y)
    {
        clickedTile = guessMaster.GetRealTile(x, y, isScreenVertical);
        if (guessMaster.OpenTile(clickedTile, x, y, isScreenVertical))
        {
            select(x, y);
            // A single opened tile gets the reveal flip immediately, with no delay.
            if (guessMaster.isMustAnimateOneTile)
            {
                isOneTileAnimating = true;
                notPainted = clickedTile;
                TileAnimator ta = new TileAnimator(x, y, false);
                timer = new Timer();
                timer.schedule(ta, 0, oneAnimationCycleTime);
            }
            else if (!guessMaster.isMustDoNothing)
            {
                // A second tile that GuessMaster reports as accepted starts the delayed two-tile
                // fade.
                isAnimating = true;
                isAlphaAnimating = true;
                notPainted = clickedTile;
                TilesAnimator ta = new TilesAnimator(guessMaster.GetFirstSelectedXForDrawOnly(), guessMaster.GetFirstSelectedYForDrawOnly(), x, y);
                timer = new Timer();
                timer.schedule(ta, delayAnimationCycleTime, oneAnimationCycleTime);
            }
        }
        else
        {
            // When OpenTile returns false, the tile is revealed first and TileAnimator then chains
            // the two-tile flip back, which ends with HideTiles.
            select(x, y);
            isComboAnimating = true;
            isOneTileAnimating = true;
            notPainted = clickedTile;
            TileAnimator ta = new TileAnimator(x, y, true);
            timer = new Timer();
            timer.schedule(ta, 0, oneAnimationCycleTime);
        }
        return true;
    }

    /**
     * Timer task for the single-cell flip; it records the cell and whether a two-tile flip must
     * follow.
     */
    class TileAnimator extends TimerTask
    {
        private int newX;
        private int newY;
        private boolean isMustRunHideAnimation;

        public TileAnimator(int newX, int newY, boolean isMustRunHideAnimation)
        {
            this.newX = newX;
            this.newY = newY;
            this.isMustRunHideAnimation = isMustRunHideAnimation;
            // Resets the shared counter and alpha, and sets both the squeezed region and the
            // repaint area to the tapped cell.
            count = 0;
            alphaChanel = 255;
            mainView.getRect(newX, newY, mainView.animatedRegion1);
            mainView.getRect(newX, newY, mainView.animatedRect);
        }

        public void run()
        {
            mainView.ShowOneRotateAnimation(newX, newY, isMustRunHideAnimation);
        }
    }

    /**
     * Timer task for the two-tile animation between the previously selected cell and the new one.
     */
    class TilesAnimator extends TimerTask
    {
        private int oldX;
        private int oldY;
        private int newX;
        private int newY;

        public TilesAnimator(int oldX, int oldY, int newX, int newY)
        {
            this.oldX = oldX;
            this.oldY = oldY;
            this.newX = newX;
            this.newY = newY;
            count = 0;
            alphaChanel = 255;
            Rect newRect = new Rect();
            // Keeps an unshrunk copy of the new cell as the width reference for getAnimatedRect.
            getRect(newX, newY, originalSizeRect);
            mainView.getRect(newX, newY, newRect);
            mainView.getRect(oldX, oldY, animatedRect);
            // The repaint area is the union of both cells so a single postInvalidate per tick
            // covers both tiles.
            animatedRect.union(newRect);
            // Region 1 is replaced by a new Rect object here, unlike TileAnimator which writes
            // into the existing one.
            mainView.animatedRegion1 = newRect;
            mainView.getRect(oldX, oldY, mainView.animatedRegion2);
        }

        public void run()
        {
            // The flag set by the caller chooses the fade or the flip for the whole run.
            if (isAlphaAnimating)
            {
                mainView.ShowAlphaAnimation(oldX, oldY, newX, newY);
            }
            else
            {
                mainView.ShowRotateAnimation(oldX, oldY, newX, newY);
            }
        }
    }

    /**
     * Key presses are swallowed while any animation or paint is running.
     */
    public boolean onKeyDown(int keyCode, KeyEvent msg)
    {
        if (isAnimating || isPainting || isOneTileAnimating)
        {
            return false;
        }
        return super.onKeyDown(keyCode, msg);
    }

    /**
     * Out-of-range cells are ignored; both the old and the new selection rectangles are
     * invalidated so each is repainted.
     */
    private void select(int x, int y)
    {
        if (x <= XDimension() - 1 && y <= YDimension() - 1 && x >= 0 && y >= 0)
        {
        	invalidate(currentRect);
            currentX = Math.min(Math.max(x, 0), XDimension() - 1);
            currentY = Math.min(Math.max(y, 0), YDimension() - 1);
            getSelectedRect(currentX, currentY);
            invalidate(currentRect);
        }
    }

    /**
     * Fills rect with the screen bounds of cell (x, y), using the fractional cell size and the
     * centering offsets.
     */
    private void getRect(int x, int y, Rect rect)
    {
        rect.set((int)(x * width + offsetX), (int)(y * height + offsetY), (int)(x * width + offsetX + width), (int)(y * height + offsetY + height));
    }

    public void getSelectedRect(int curX, int curY)
    {
        currentRect.set((int)(curX * width + offsetX), (int)(curY * height + offsetY), (int)(curX * width + offsetX + width), (int)(curY * height + offsetY + height));
    }

    /**
     * Squeezes animRect horizontally by a tenth of the reference width per side per tick, then
     * widens it back; with width 178 each side moves 17 pixels, so after 5 ticks the rectangle is
     * 8 pixels wide.
     */
    private void getAnimatedRect(Rect invalidRect, int count, Rect animRect)
    {
        if (count <= animationCycle / 2)
        {
            animRect.inset(invalidRect.width() / animationCycle, 0);
        }
        else
        {
            animRect.inset(-(invalidRect.width() / animationCycle), 0);
        }
    }

    /**
     * Fade tick: lowers alphaChanel and, after the last tick, clears the selection and the skip
     * value, cancels the timer and clears isAnimating.
     */
    private void ShowAlphaAnimation(int oldX, int oldY, int newX, int newY)
    {
        if (!isPainting)
        {
            count++;
            // Alpha falls by 25 per tick (255/10 in integer math): 230 at count 1, 5 at count 10,
            // and clamps to 0 at count 11.
            alphaChanel = 255 - (255 / animationCycle) * count;
            alphaChanel = Math.max(alphaChanel, 0);
            if (count > animationCycle)
            {
                notPainted = -1;
                guessMaster.firstSelectedTile = -1;
                if (!isAlphaAnimating)
                {
                    guessMaster.HideTiles(newX, newY, isScreenVertical);
                }
                timer.cancel();
            }
            // The repaint is posted before isAnimating is cleared, so the final frame may still be
            // drawn through the overlay.
            mainView.postInvalidate(animatedRect.left, animatedRect.top, animatedRect.right, animatedRect.bottom);
            if (count > animationCycle)
            {
                isAnimating = false;
            }
        }
    }

    /**
     * Flip tick for two tiles: squeezes both regions against the full cell width, and after the
     * last tick hands the tiles back to GuessMaster.HideTiles.
     */
    private void ShowRotateAnimation(int oldX, int oldY, int newX, int newY)
    {
        if (!isPainting)
        {
            count++;
            if (count > animationCycle)
            {
                notPainted = -1;
                guessMaster.firstSelectedTile = -1;
                // HideTiles runs on the timer thread, before the timer is cancelled and
                // isAnimating cleared.
                guessMaster.HideTiles(newX, newY, isScreenVertical);
                timer.cancel();
            }
            getAnimatedRect(originalSizeRect, count, mainView.animatedRegion1);
            getAnimatedRect(originalSizeRect, count, mainView.animatedRegion2);
            mainView.postInvalidate(animatedRect.left, animatedRect.top, animatedRect.right, animatedRect.bottom);
            if (count > animationCycle)
            {
                isAnimating = false;
            }
        }
    }

    /**
     * Single-cell fade tick using the same alpha step as the two-tile fade, repainting only region
     * 1.
     */
    private void ShowOneAlphaAnimation(int newX, int newY)
    {
        if (!isPainting)
        {
            count++;
            alphaChanel = 255 - (255 / animationCycle) * count;
            alphaChanel = Math.max(alphaChanel, 0);
            if (count > animationCycle)
            {
                notPainted = -1;
                timer.cancel();
            }
            mainView.postInvalidate(animatedRegion1.left, animatedRegion1.top, animatedRegion1.right, animatedRegion1.bottom);
            if (count > animationCycle)
            {
                isOneTileAnimating = false;
            }
        }
    }

    /**
     * Flip tick for one cell; after the last tick it clears isOneTileAnimating and, for a rejected
     * second tile, starts the two-tile flip back.
     */
    private void ShowOneRotateAnimation(int newX, int newY, boolean isMustRunHideAnimation)
    {
        if (!isPainting)
        {
            count++;
            // animatedRect stays at full cell size and serves both as width reference and as
            // repaint area while region 1 is squeezed.
            getAnimatedRect(animatedRect, count, mainView.animatedRegion1);
            if (count > animationCycle)
            {
                notPainted = -1;
                timer.cancel();
            }
            mainView.postInvalidate(animatedRect.left, animatedRect.top, animatedRect.right, animatedRect.bottom);
            if (count > animationCycle)
            {
                isOneTileAnimating = false;
                // Sets the two-tile flags before scheduling, so onDraw skips the clicked value and
                // the new TilesAnimator runs the flip rather than the fade.
                if (isMustRunHideAnimation)
                {
                    isComboAnimating = false;
                    notPainted = clickedTile;
                    isAnimating = true;
                    isAlphaAnimating = false;
                    // Starts the flip back from the earlier selected cell to this one after the
                    // usual delay, on a new Timer because the old one was cancelled.
                    TilesAnimator ta = new TilesAnimator(guessMaster.GetFirstSelectedXForDrawOnly(), guessMaster.GetFirstSelectedYForDrawOnly(), newX, newY);
                    timer = new Timer();
                    timer.schedule(ta, delayAnimationCycleTime, oneAnimationCycleTime);
                }
            }
        }
    }
}
