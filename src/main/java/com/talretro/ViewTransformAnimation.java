/*
 * Animates a view's alpha, rotation, scale, translation, pivot and scroll without platform view
 * properties. It attaches itself to the view as a zero-duration, fill-after Animation and rebuilds
 * the view's transformation matrix from its stored fields on each draw. getInstance hands out one
 * proxy per view from a weak map. Each transform setter stores its value and invalidates the
 * parent (alpha invalidates the view), and the next draw runs applyTransformation. X/Y accessors
 * convert to and from translation relative to the view's left and top; scroll accessors act on the
 * view's real scroll position.
 */
package com.talretro;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation {
    /**
     * Parses the SDK string at class load and compares it with API level 11.
     */
    public static final boolean isPreHoneycomb = Integer.valueOf(Build.VERSION.SDK).intValue() < Build.VERSION_CODES.HONEYCOMB;

    /**
     * One proxy per view. Repeated getInstance calls for the same view return the same instance.
     * The proxy, which holds its view, is held weakly here; the view keeps it as its animation.
     */
    private static final WeakHashMap<View, WeakReference<ViewTransformAnimation>> proxies = new WeakHashMap<View, WeakReference<ViewTransformAnimation>>();
    /**
     * If the weakly held proxy has been collected, a new one is built, which also sets itself as
     * the view's animation and replaces the map entry.
     */
    public static ViewTransformAnimation getInstance(View view){

        WeakReference<ViewTransformAnimation> ref = proxies.get(view);
        ViewTransformAnimation proxy = ref == null ? null : ref.get();
        if(proxy == null){
            proxy = new ViewTransformAnimation(view);
            proxies.put(view, new WeakReference<ViewTransformAnimation>(proxy));
        }
        return proxy;
    }

    /**
     * Until either pivot setter runs, rotation pivots on the view's center. After that both stored
     * pivots are used, so calling only setPivotX leaves the Y pivot at 0.
     */
    private boolean pivotSet = false;
    private float alpha = 1.0F;
    private float pivotX = 0.0F;
    private float pivotY = 0.0F;
    private float rotationX = 0.0F;
    private float rotationY = 0.0F;
    private float rotationZ = 0.0F;
    private float scaleX = 1.0F;
    private float scaleY = 1.0F;
    private float translationX = 0.0F;
    private float translationY = 0.0F;
    private final Camera camera;

    private final ViewGroup parent;
    private final View view;

    /**
     * Zero duration with fill-after makes the animation end at once and keep applying its
     * transformation on every later draw. The parent is captured here and cast to ViewGroup, so
     * the view needs a ViewGroup parent when the proxy is created; the transform setters
     * invalidate that parent.
     */
    private ViewTransformAnimation( View view){
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        this.view = view;
        this.parent = (ViewGroup)view.getParent();
        this.camera = new Camera();
    }

    /********************************************************************************
     *
     * 			alpha
     *
     *********************************************************************************/

    @SuppressWarnings("unused")
    public float getAlpha(){
        return alpha;
    }

    @SuppressWarnings("unused")
    public void setAlpha(float alpha){
        this.alpha = alpha;
        this.view.invalidate();
    }


    /********************************************************************************
     *
     * 			scrollX and scrollY
     *
     *********************************************************************************/

    @SuppressWarnings("unused")
    public void setScrollX(int value){
        // Scroll setters change the view's real scroll position, not the matrix.
        this.view.scrollTo(value, this.view.getScrollY());
    }

    @SuppressWarnings("unused")
    public void setScrollY(int value){
        this.view.scrollTo(this.view.getScrollX(), value);
    }


    /**
     * The matrix is composed in three steps: rotation about the pivot, then scale about the view's
     * center, then translation. interpolatedTime is not used.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        t.setAlpha(this.alpha);

        View v = this.view;
        float width = v.getWidth();
        float height = v.getHeight();

        Matrix m = t.getMatrix();

        float rotX = this.rotationX;
        float rotY = this.rotationY;
        float rotZ = this.rotationZ;
        if(rotX != 0.0f || rotY != 0.0f || rotZ != 0.0f){
            Camera c = this.camera;

            // rotate around the pivot, or the view's center if no pivot was set
            float pX = pivotSet ? this.pivotX : (width/2.0f);
            float pY = pivotSet ? this.pivotY : (height/2.0f);

            c.save();
            c.rotateX(rotX);
            c.rotateY(rotY);
            // The camera receives the negated Z angle, so its Z rotation runs opposite in sign to
            // rotationZ.
            c.rotateZ(-rotZ);
            c.getMatrix(m);
            c.restore();
            // Moving the pivot to the origin before the camera rotation and back after it keeps
            // the pivot fixed. For a 100x50 view with no pivot set, the shift is (-50, -25) and
            // then (+50, +25).
            m.preTranslate(-pX, -pY);
            m.postTranslate(pX, pY);
        }

        float scaleX = this.scaleX;
        float scaleY = this.scaleY;
        if(scaleX != 1.0f || scaleY != 1.0f){
            // The scale is always about the center, whatever the pivot. For width 100 and scaleX
            // 1.5, sX = (150 - 100) / 2 = 25. Scaling spans 0 to 150, and the shift by -25 gives
            // -25 to 125, still centered on 50.
            float sX = (scaleX * width - width) / 2.0f;
            float sY = (scaleY * height - height) / 2.0f;
            m.postScale(scaleX, scaleY);
            m.postTranslate(-sX, -sY);
        }

        // Translation is applied last, so it is in unscaled pixels.
        m.postTranslate(this.translationX, this.translationY);
    }


    /********************************************************************************
     *
     * 			pivotX
     *
     *********************************************************************************/

    @SuppressWarnings("unused")
    public float getPivotX(){
        return this.pivotX;
    }

    @SuppressWarnings("unused")
    public void setPivotX(float pivotX){
        // pivotSet becomes true even when the value is unchanged. On a fresh proxy, setPivotX(0)
        // moves the pivot from the center to 0 without invalidating the parent.
        this.pivotSet = true;
        if(this.pivotX != pivotX) {
            this.pivotX = pivotX;
            this.parent.invalidate();
        }
    }

    /********************************************************************************
     *
     * 			pivotY
     *
     *********************************************************************************/

    @SuppressWarnings("unused")
    public float getPivotY(){
        return this.pivotY;
    }

    @SuppressWarnings("unused")
    public void setPivotY(float pivotY){
        this.pivotSet = true;
        if(this.pivotY != pivotY) {
            this.pivotY = pivotY;
            this.parent.invalidate();
        }
    }


    /********************************************************************************
     *
     * 			rotation
     *
     *********************************************************************************/

    @SuppressWarnings("unused")
    public float getRotationZ(){
        return this.rotationZ;
    }

    public void setRotationZ(float rotationZ){
        // Each transform setter invalidates the parent only when the value actually changes.
        if(this.rotationZ != rotationZ) {
            this.rotationZ = rotationZ;
            this.parent.invalidate();
        }
    }

    @SuppressWarnings("unused")
    public float getRotationX(){
        return this.rotationX;
    }

    public void setRotationX(float rotationX) {
        if(this.rotationX != rotationX) {
            this.rotationX = rotationX;
            this.parent.invalidate();
        }
    }

    @SuppressWarnings("unused")
    public float getRotationY(){
        return this.rotationY;
    }

    public void setRotationY(float rotationY) {
        if(this.rotationY != rotationY) {
            this.rotationY = rotationY;
            this.parent.invalidate();
        }
    }


    /**************************************************************************
     *
     * 				scale
     *
     **************************************************************************/

    @SuppressWarnings("unused")
    public float getScaleX(){
        return this.scaleX;
    }

    @SuppressWarnings("unused")
    public void setScaleX(float scaleX){
        if(this.scaleX != scaleX) {
            this.scaleX = scaleX;
            this.parent.invalidate();
        }
    }

    @SuppressWarnings("unused")
    public float getScaleY(){
        return this.scaleY;
    }

    @SuppressWarnings("unused")
    public void setScaleY(float scaleY){
        if(this.scaleY != scaleY) {
            this.scaleY = scaleY;
            this.parent.invalidate();
        }
    }


    /********************************************************************************
     *
     * 			scroll, translation and position
     *
     *********************************************************************************/

    @SuppressWarnings("unused")
    public int getScrollX(){
        return this.view.getScrollX();
    }

    @SuppressWarnings("unused")
    public void setTranslationX(float translationX){
        if(this.translationX != translationX) {
            this.translationX = translationX;
            this.parent.invalidate();
        }
    }

    @SuppressWarnings("unused")
    public int getScrollY(){
        return this.view.getScrollY();
    }

    @SuppressWarnings("unused")
    public void setTranslationY(float translationY){
        if(this.translationY != translationY) {
            this.translationY = translationY;
            this.parent.invalidate();
        }
    }

    @SuppressWarnings("unused")
    public float getTranslationX(){
        return this.translationX;
    }

    @SuppressWarnings("unused")
    public void setX(float value){
        // With the view's left at 20, setX(50) stores translationX 30, and getX then returns 20 +
        // 30 = 50.
        this.setTranslationX(value - this.view.getLeft());
    }

    @SuppressWarnings("unused")
    public float getTranslationY(){
        return this.translationY;
    }

    @SuppressWarnings("unused")
    public void setY(float value){
        this.setTranslationY(value - this.view.getTop());
    }

    @SuppressWarnings("unused")
    public float getX(){
        // The result is the layout left plus the stored translation; rotation and scale do not
        // affect it.
        return this.view.getLeft() + this.translationX;
    }
    @SuppressWarnings("unused")
    public float getY(){
        return this.view.getTop() + this.translationY;
    }
}
