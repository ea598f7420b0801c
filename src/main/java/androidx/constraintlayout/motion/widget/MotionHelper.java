/*
 * Stores a progress value and pushes it to views through the per-view setProgress hook, which does
 * nothing here, so subclasses supply what progress means for each view. Views come either from the
 * helper's own referenced ids or from every non-helper sibling in the parent. init reads the
 * onShow and onHide booleans from XML, and the transition listener callbacks are all empty.
 */
package androidx.constraintlayout.motion.widget;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.R;

public class MotionHelper extends ConstraintHelper implements MotionLayout.TransitionListener {
    private boolean mUseOnShow;
    private boolean mUseOnHide;
    private float mProgress;
    /**
     * Refilled from getViews on each setProgress call while mCount is positive, so it holds the
     * current referenced views.
     */
    protected View[] views;

    protected MotionHelper() {
        super(null);
    }

    public boolean isDecorator() {
        return false;
    }

    // Value of the onShow attribute.
    public boolean isUsedOnShow() {
        return this.mUseOnShow;
    }

    // Value of the onHide attribute.
    public boolean isUseOnHide() {
        return this.mUseOnHide;
    }

    public float getProgress() {
        return this.mProgress;
    }

    /**
     * When mCount is positive, setProgress is applied to the first mCount views from getViews. Otherwise it goes to
     * every sibling except other MotionHelpers, so helpers never drive each other.
     */
    public void setProgress(float progress) {
        this.mProgress = progress;
        // One counter serves whichever of the two loops runs, so it must start at zero before the
        // branch.
        int i = 0;
        if (this.mCount > 0) {
            // This cast requires the parent to be a ConstraintLayout whenever mCount is positive.
            this.views = getViews((ConstraintLayout) getParent());
            while (i < this.mCount) {
                setProgress(this.views[i], progress);
                i++;
            }
            // Returning here stops the sibling loop from also running, so referenced views get
            // progress exactly once.
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        int childCount = parent.getChildCount();
        while (i < childCount) {
            View childAt = parent.getChildAt(i);
            // For example, with three children of which one is a MotionHelper, the other two each
            // get setProgress.
            if (!(childAt instanceof MotionHelper)) {
                setProgress(childAt, progress);
            }
            i++;
        }
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        // attrs is null when the helper is built in code, and both flags then stay false.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MotionHelper);
            int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.MotionHelper_onShow) {
                    this.mUseOnShow = a.getBoolean(attr, this.mUseOnShow);
                } else if (attr == R.styleable.MotionHelper_onHide) {
                    this.mUseOnHide = a.getBoolean(attr, this.mUseOnHide);
                }
            }
            // The TypedArray goes back to the framework's pool and must not be read after this.
            a.recycle();
        }
    }

    @Override
    public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
    }

    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
    }

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
    }

    /**
     * Per-view hook called by setProgress(float); it does nothing here.
     */
    public void setProgress(View view, float progress) {
    }

    public void w(Canvas canvas) {
    }
}
