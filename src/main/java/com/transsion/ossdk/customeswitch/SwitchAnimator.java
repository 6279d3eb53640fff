/*
 * Drives the switch's show and hide animation as a group of ValueAnimators that are rebuilt on
 * every startAnimation call. Each animator writes its current frame into a field (scale,
 * startAlpha, endAlpha, elevation, progress), and callers poll those fields through the getters.
 * The keyframe curve in scaleAnimator is the exception: it goes straight to the
 * OnValueChangeListener. New animators start from the values left in the fields, so a reversal
 * mid-animation continues from where the previous run stopped. The animating flag follows the
 * lifecycle of the outer animatorSet.
 */
package com.transsion.ossdk.customeswitch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

public class SwitchAnimator {
    /**
     * Receives each frame of the overshooting scale curve built by buildShowScaleAnimator or
     * buildHideScaleAnimator.
     */
    interface OnValueChangeListener {
        void onValueChanged(float value);
    }

    /**
     * Its values are only reported through listener and are never stored in a field.
     */
    private ValueAnimator scaleAnimator;
    private AnimatorSet transitionSet;
    /**
     * Only animated when showing, falling from 1.0 to 0.0 over 270 ms.
     */
    private float progress;
    /**
     * Alpha in the 0 to 255 range, written by primaryAlphaAnimator and used as the start value of
     * the next build.
     */
    private int startAlpha;
    /**
     * Alpha in the 0 to 255 range, written by secondaryAlphaAnimator.
     */
    private int endAlpha;
    /**
     * Starts at 0, so the first build of the pre-scale and post-scale animators takes the branches
     * that begin at 1.0 and 1.1.
     */
    private float scale;
    private int elevation;
    private boolean animating;
    private AnimatorSet animatorSet;
    private OnValueChangeListener listener;// 监听值更新的接口
    private ValueAnimator progressAnimator;
    private ValueAnimator preScaleAnimator;
    private ValueAnimator postScaleAnimator;
    private ValueAnimator primaryAlphaAnimator;
    private ValueAnimator secondaryAlphaAnimator;
    private ValueAnimator elevationAnimator;


    /**
     * Reads the listener field on every frame, so it reports to whichever listener startAnimation
     * installed most recently.
     */
    private ValueAnimator createCallbackAnimator(int duration, int startDelay, float... values) {
        ValueAnimator animator = ValueAnimator.ofFloat(values); // 设置属性值范围
        animator.setDuration(duration); // 设置动画时长
        if (startDelay > 0) animator.setStartDelay(startDelay); // 设置动画延迟时间
        animator.setInterpolator(new AccelerateDecelerateInterpolator()); // 设置插值器
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (listener != null) {
                    listener.onValueChanged((float) animator.getAnimatedValue());
                }
            }
        });
        return animator;
    }
    private ValueAnimator createStartAlphaAnimator(int duration, int startDelay, int ...values){
        ValueAnimator animator=ValueAnimator.ofInt(values);
        animator.setDuration(duration);
        if (startDelay>0) animator.setStartDelay(startDelay);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAlpha= (int) animator.getAnimatedValue();
            }
        });
        return animator;
    }
    /**
     * Show curve over 580 ms after a 100 ms delay. For example, -0.05 gives -0.05, 0, 1.0, 1.1,
     * 1.0, and 0.4 gives 0.4, 1.0, 1.1, 1.0. Exactly 0 drops the duplicated starting keyframe.
     */
    private void buildShowScaleAnimator(float lastValue){
        if(lastValue<0){
            scaleAnimator=createCallbackAnimator(580,100,lastValue,0f,1.0f,1.1f,1.0f);
        }else if (lastValue==0f){
            scaleAnimator=createCallbackAnimator(580,100,0f,1.0f,1.1f,1.0f);
        }else{
            scaleAnimator=createCallbackAnimator(580,100,lastValue,1.0f,1.1f,1.0f);
        }
    }

    private void buildScaleAnimator(float value, boolean showing){
        if (showing){
            buildShowScaleAnimator(value);
        }else {
            buildHideScaleAnimator(value);
        }
    }
    /**
     * Showing runs pre-scale (200 ms) and then alpha fade-out together with post-scale (180 ms),
     * 380 ms in all. Hiding runs the 180 ms alpha together with pre-scale followed by post-scale
     * (140 ms), 340 ms in all. The animators must be built first because the sets take their
     * current references.
     */
    private void buildTransitionSet(boolean showing){
        buildThumbAnimators(showing);
        buildAlphaAnimators(showing);
        AnimatorSet set=new AnimatorSet();
        transitionSet=new AnimatorSet();
        if (showing){
            set.playTogether(primaryAlphaAnimator,postScaleAnimator);
            transitionSet.playSequentially(preScaleAnimator,set);
        }else{
            set.playSequentially(preScaleAnimator, postScaleAnimator);
            transitionSet.playTogether(primaryAlphaAnimator, set);
        }
    }
    private ValueAnimator createScaleAnimator(int duration, int startDelay, float ...values){
        ValueAnimator animator=ValueAnimator.ofFloat(values);
        animator.setDuration(duration);
        if (startDelay>0) animator.setStartDelay(startDelay);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale=(float)animator.getAnimatedValue();
            }
        });
        return animator;
    }
    private ValueAnimator createEndAlphaAnimator(int duration, int startDelay, int ...values){
        ValueAnimator animator=ValueAnimator.ofInt(values);
        animator.setDuration(duration);
        if (startDelay>0) animator.setStartDelay(startDelay);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                endAlpha= (int) animator.getAnimatedValue();
            }
        });
        return animator;
    }
    /**
     * Hide curve over 540 ms with no delay. For example, 1.1 gives 1.1, 1.0, 0, -0.1, 0, and 0.6
     * gives 0.6, 0, -0.1, 0. Exactly 1 drops the duplicated starting keyframe.
     */
    private void buildHideScaleAnimator(float lastValue){
        if(lastValue>1){
            scaleAnimator=createCallbackAnimator(540,0,lastValue,1.0f,0,-0.1f,0);
        }else if (lastValue==1){
            scaleAnimator=createCallbackAnimator(540,0,1.0f,0,-0.1f,0);
        }else{
            scaleAnimator=createCallbackAnimator(540,0,lastValue,0,-0.1f,0);
        }
    }
    private void buildThumbAnimators(boolean showing){
        buildPreScaleAnimator();
        buildPostScaleAnimator(showing);
    }
    /**
     * No interpolator is set here, so ValueAnimator's default applies.
     */
    private ValueAnimator createElevationAnimator(int duration, int startDelay, int ...values){
        ValueAnimator animator=ValueAnimator.ofInt(values);
        animator.setDuration(duration);
        if (startDelay>0) animator.setStartDelay(startDelay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                elevation=(int)animator.getAnimatedValue();
            }
        });
        return animator;
    }
    /**
     * Settles scale back to 1.0 (180 ms when showing, 140 ms when hiding). It continues from the
     * current scale when that is at least 1, and otherwise starts from 1.1.
     */
    private void buildPostScaleAnimator(boolean showing){
        if (showing){
            if (scale>=1.0f){
                postScaleAnimator=createScaleAnimator(180,0,scale,1.0f);
            }else{
                postScaleAnimator=createScaleAnimator(180,0,1.1f,1.0f);
            }
        }else{
            if (scale>=1){
                postScaleAnimator=createScaleAnimator(140,0,scale,1.0f);
            }else{
                postScaleAnimator=createScaleAnimator(140,0,1.1f,1.0f);
            }
        }
    }
    /**
     * Showing fades primary from startAlpha (or 255 when it is 0) to 0 in 180 ms, and raises
     * secondary from endAlpha to 255 in 200 ms. Hiding raises primary to 255, and fades secondary
     * to 0 over 380 ms after a 200 ms delay, starting from 255 when endAlpha is 0.
     */
    private void buildAlphaAnimators(boolean showing){
        if (showing) {
            if (startAlpha > 0) {
                primaryAlphaAnimator = createStartAlphaAnimator(180, 0, startAlpha, 0);
            } else {
                primaryAlphaAnimator = createStartAlphaAnimator(180, 0, 255, 0);
            }
            if (endAlpha>0){
                secondaryAlphaAnimator=createEndAlphaAnimator(200,0,endAlpha,255);
            }else{
                secondaryAlphaAnimator=createEndAlphaAnimator(200,0,0,255);
            }
        } else {
            if (startAlpha > 0) {
                primaryAlphaAnimator = createStartAlphaAnimator(180, 0, startAlpha, 255);
            } else {
                primaryAlphaAnimator = createStartAlphaAnimator(180, 0, 0, 255);
            }
            if (endAlpha > 0) {
                secondaryAlphaAnimator = createEndAlphaAnimator(380, 200, endAlpha, 0);
            } else {
                secondaryAlphaAnimator = createEndAlphaAnimator(380, 200, 255, 0);
            }
        }
    }
    /**
     * Showing raises elevation from its current value to 255 (360 ms after a 100 ms delay). Hiding
     * lowers it to 0 over 300 ms, starting from 255 when elevation is already 0.
     */
    private void buildElevationAnimator(boolean showing){
        if (showing){
            elevationAnimator=createElevationAnimator(360,100,elevation,255);
        }else if(elevation>0){
            elevationAnimator=createElevationAnimator(300,0,elevation,0);
        }else {
            elevationAnimator=createElevationAnimator(300,0,255,0);
        }
    }
    /**
     * Grows scale to 1.1 in 200 ms, starting from the current scale when it is at least 1.0, and
     * from 1.0 otherwise.
     */
    private void buildPreScaleAnimator(){
        if (scale>=1.0f){
            preScaleAnimator=createScaleAnimator(200,0,scale,1.1f);
        }else{
            preScaleAnimator=createScaleAnimator(200,0,1.0f,1.1f);
        }
    }
    private void buildProgressAnimator(){
        progressAnimator=ValueAnimator.ofFloat(1.0f,0.0f);
        progressAnimator.setDuration(270);
        progressAnimator.setInterpolator(new AccelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress= (float) animation.getAnimatedValue();
            }
        });
    }
    /**
     * Detaches every per-frame writer so the fields freeze at their last values. The animating
     * flag still updates, because the listener on animatorSet is separate.
     */
    public void removeUpdateListeners(){
        if (scaleAnimator!=null) scaleAnimator.removeAllUpdateListeners();
        if (preScaleAnimator!=null) preScaleAnimator.removeAllUpdateListeners();
        if (postScaleAnimator!=null) postScaleAnimator.removeAllUpdateListeners();
        if (primaryAlphaAnimator!=null) primaryAlphaAnimator.removeAllUpdateListeners();
        if (secondaryAlphaAnimator!=null) secondaryAlphaAnimator.removeAllUpdateListeners();
        if (progressAnimator!=null) progressAnimator.removeAllUpdateListeners();
        if (elevationAnimator!=null) elevationAnimator.removeAllUpdateListeners();
    }
    /**
     * Order matters: listener is assigned before any frame can fire, and each build reads the
     * fields left by the previous run. The longest child sets the total length: 680 ms when
     * showing (100 ms delay plus 580 ms scale) and 580 ms when hiding (200 ms delay plus 380 ms
     * secondary alpha).
     */
    public void startAnimation(float lastValue, boolean showing, OnValueChangeListener animationListener){
        listener=animationListener;
        buildScaleAnimator(lastValue,showing);
        buildTransitionSet(showing);
        animatorSet=new AnimatorSet();
        buildElevationAnimator(showing);
        if (showing){
            buildProgressAnimator();
            animatorSet.playTogether(scaleAnimator,transitionSet,elevationAnimator,progressAnimator,secondaryAlphaAnimator);
        }else{
            animatorSet.playTogether(scaleAnimator,transitionSet,elevationAnimator,secondaryAlphaAnimator);
        }
        // Animator calls onAnimationCancel before onAnimationEnd, so both paths clear animating.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating=true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating=false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating=false;
            }

        });
        animatorSet.start();
    }
    /**
     * The fields keep their mid-animation values, so the next startAnimation continues from them.
     */
    public void cancel(){
        if (animatorSet!=null) animatorSet.cancel();
    }
    /**
     * The getters return whatever the most recent frame wrote, or the initial zeros before any
     * animation has run.
     */
    public boolean isAnimating(){
        return animating;
    }
    public int getStartAlpha(){
        return startAlpha;
    }
    public int getEndAlpha(){
        return endAlpha;
    }
    public int getElevation(){
        return elevation;
    }
    public float getScale(){
        return scale;
    }
    public float getProgress(){
        return progress;
    }
    /**
     * end() jumps the children to their final values and fires their update listeners, so the
     * fields hold the end state. The reference is cleared only when the set was running, which
     * makes a later cancel a no-op.
     */
    public void endAnimation(){
        if (animatorSet!=null && animatorSet.isRunning()){
            animatorSet.end();
            animatorSet=null;
        }
    }
}
