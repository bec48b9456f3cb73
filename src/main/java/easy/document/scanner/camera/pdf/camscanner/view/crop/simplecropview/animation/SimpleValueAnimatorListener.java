/*
 * Declares callbacks for an animation's start, each update with its scale value, and its finish.
 */
package easy.document.scanner.camera.pdf.camscanner.view.crop.simplecropview.animation;

public interface SimpleValueAnimatorListener {
    public void onAnimationStarted();

    public void onAnimationUpdated(float scale);

    public void onAnimationFinished();
}
