/*
 * Declares the controls of a timed animation: start for a given duration, check if started,
 * cancel, and register listeners.
 */
package easy.document.scanner.camera.pdf.camscanner.view.crop.simplecropview.animation;

public interface SimpleValueAnimator {
    public void startAnimation(long duration);

    public boolean isAnimationStarted();

    public void cancelAnimation();

    public void addAnimatorListener(SimpleValueAnimatorListener l);
}
