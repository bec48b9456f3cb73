/*
 * Callback for item events in a list, identified by adapter position.
 */
package easy.document.scanner.camera.pdf.camscanner.view.interfaces;

public interface DragItemCallback {
  void onDeleteItem(int position);

  void onItemClicked(int position);
}
