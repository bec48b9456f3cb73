/*
 * Callback contract for reacting to a back-button press.
 */
package easy.document.scanner.camera.pdf.camscanner.view.fragment;

public interface BackButtonListener {
  void onBackPressed();
}
