/*
 * Robolectric tests of ViewTransformAnimation, a per-view proxy that turns property setters into
 * the Transformation its view draws with. The first test lays a view out at left 40, top 10, size
 * 200 by 100, sets alpha, scale, position and rotation, and checks the matrix and alpha from
 * getTransformation. It also checks that the parent is invalidated only when a value changes. The
 * second test checks that an attached proxy does not keep its view reachable.
 */
package com.talretro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class ViewTransformAnimationTest {

    @Test
    public void proxyValuesAppearInAppliedTransformation() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(RuntimeEnvironment.getApplication());
        parent.addView(view);
        view.layout(40, 10, 240, 110);

        // getInstance must hand back one proxy per view and install it as the view's animation, as
        // the next two asserts check.
        ViewTransformAnimation proxy = ViewTransformAnimation.getInstance(view);
        assertSame(proxy, ViewTransformAnimation.getInstance(view));
        assertSame(proxy, view.getAnimation());

        proxy.setAlpha(0.4f);
        proxy.setScaleX(1.5f);
        proxy.setScaleY(2f);
        // setX is absolute, so translationX becomes 100 minus left 40, which is 60.
        proxy.setX(100f);
        proxy.setTranslationY(20f);
        shadowOf(parent).clearWasInvalidated();
        proxy.setRotationZ(45f);
        assertTrue(shadowOf(parent).wasInvalidated());
        shadowOf(parent).clearWasInvalidated();
        // Setting the same rotation again must not invalidate the parent.
        proxy.setRotationZ(45f);
        assertFalse(shadowOf(parent).wasInvalidated());
        // Rotation goes back to 0 so the expected matrix holds only scale and translation.
        proxy.setRotationZ(0f);

        Transformation t = new Transformation();
        proxy.getTransformation(0, t);
        assertEquals(0.4f, t.getAlpha(), 0.001f);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        // scaled about the centre (200x100 grows by 50 each side), then moved by (60, 20)
        assertArrayEquals(new float[]{1.5f, 0f, 10f, 0f, 2f, -30f, 0f, 0f, 1f}, values, 0.001f);
        assertEquals(100f, proxy.getX(), 0.001f);
        // 30 is top 10 plus translationY 20.
        assertEquals(30f, proxy.getY(), 0.001f);

        // both scales at zero collapse the view onto its centre
        proxy.setScaleX(0f);
        proxy.setScaleY(0f);
        t = new Transformation();
        proxy.getTransformation(0, t);
        t.getMatrix().getValues(values);
        // 160 is centre x 100 plus translation 60, and 70 is centre y 50 plus translation 20.
        assertArrayEquals(new float[]{0f, 0f, 160f, 0f, 0f, 70f, 0f, 0f, 1f}, values, 0.001f);
    }

    /**
     * Only a weak reference leaves this frame, so nothing else in the test keeps the view or its
     * parent reachable.
     */
    private static WeakReference<View> proxiedViewDroppedByItsParent() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(RuntimeEnvironment.getApplication());
        parent.addView(view);
        ViewTransformAnimation.getInstance(view).setAlpha(0.5f);
        return new WeakReference<>(view);
    }

    @Test
    public void proxyDoesNotKeepItsViewAlive() {
        WeakReference<View> view = proxiedViewDroppedByItsParent();
        // Pending main-looper work is run first so no queued task still holds the view.
        ShadowLooper.idleMainLooper();
        // Up to 20 collection rounds, since a single System.gc call need not reclaim the view.
        for (int i = 0; i < 20 && view.get() != null; i++) {
            System.gc();
            System.runFinalization();
        }
        assertNull(view.get());
    }
}
