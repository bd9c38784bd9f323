package com.talretro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

@RunWith(RobolectricTestRunner.class)
public class ViewTransformAnimationTest {

    @Test
    public void proxyValuesAppearInAppliedTransformation() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(RuntimeEnvironment.getApplication());
        parent.addView(view);
        view.layout(40, 10, 240, 110);

        ViewTransformAnimation proxy = ViewTransformAnimation.getInstance(view);
        assertSame(proxy, ViewTransformAnimation.getInstance(view));
        assertSame(proxy, view.getAnimation());

        proxy.setAlpha(0.4f);
        proxy.setScaleX(1.5f);
        proxy.setScaleY(2f);
        proxy.setX(100f);
        proxy.setTranslationY(20f);
        shadowOf(parent).clearWasInvalidated();
        proxy.setRotationZ(45f);
        assertTrue(shadowOf(parent).wasInvalidated());
        shadowOf(parent).clearWasInvalidated();
        proxy.setRotationZ(45f);
        assertFalse(shadowOf(parent).wasInvalidated());
        proxy.setRotationZ(0f);

        Transformation t = new Transformation();
        proxy.getTransformation(0, t);
        assertEquals(0.4f, t.getAlpha(), 0.001f);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        // scaled about the centre (200x100 grows by 50 each side), then moved by (60, 20)
        assertArrayEquals(new float[]{1.5f, 0f, 10f, 0f, 2f, -30f, 0f, 0f, 1f}, values, 0.001f);
        assertEquals(100f, proxy.getX(), 0.001f);
        assertEquals(30f, proxy.getY(), 0.001f);
    }
}
