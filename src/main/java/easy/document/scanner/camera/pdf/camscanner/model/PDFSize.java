package easy.document.scanner.camera.pdf.camscanner.model;

/**
 * A PDF page size (one of Constant's PDF_SIZE_ names), and whether it is chosen.
 */
public class PDFSize {

    public final String name;
    public boolean bSelected;

    public PDFSize(String name, boolean bSelected) {
        this.name = name;
        this.bSelected = bSelected;
    }
}
