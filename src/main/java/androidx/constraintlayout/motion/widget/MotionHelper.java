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
    private boolean w;
    private boolean x;
    private float y;
    protected View[] z;

    protected MotionHelper() {
        super(null);
    }

    /**
     * Always false here.
     */
    public boolean t() {
        return false;
    }

    // Value of the onShow attribute.
    public boolean v() {
        return this.w;
    }

    // Value of the onHide attribute.
    public boolean u() {
        return this.x;
    }

    public float getProgress() {
        return this.y;
    }

    /**
     * When o is positive, x is applied to the first o views from getViews. Otherwise it goes to
     * every sibling except other MotionHelpers, so helpers never drive each other.
     */
    public void setProgress(float progress2) {
        this.y = progress2;
        int i = 0;
        if (this.o > 0) {
            // This cast requires the parent to be a ConstraintLayout whenever o is positive.
            this.z = getViews((ConstraintLayout) getParent());
            while (i < this.o) {
                x(this.z[i], progress2);
                i++;
            }
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        int childCount = parent.getChildCount();
        while (i < childCount) {
            View childAt = parent.getChildAt(i);
            if (!(childAt instanceof MotionHelper)) {
                x(childAt, progress2);
            }
            i++;
        }
    }

    @Override
    protected void m(AttributeSet attrs) {
        super.m(attrs);
        // Absent attributes keep the current values, which default to false.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MotionHelper);
            int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.MotionHelper_onShow) {
                    this.w = a.getBoolean(attr, this.w);
                } else if (attr == R.styleable.MotionHelper_onHide) {
                    this.x = a.getBoolean(attr, this.x);
                }
            }
            // The TypedArray must be recycled so it returns to the shared pool.
            a.recycle();
        }
    }

    @Override
    public void onTransitionCompleted(MotionLayout motionLayout, int i) {
    }

    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int i, int i2) {
    }

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int i, int i2, float v) {
    }

    /**
     * This does nothing here. Overriding it gives each affected view and the progress passed to
     * setProgress.
     */
    public void x(View view, float progress2) {
    }

    public void w(Canvas canvas) {
    }
}
