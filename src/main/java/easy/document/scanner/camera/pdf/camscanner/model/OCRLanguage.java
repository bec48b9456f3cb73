package easy.document.scanner.camera.pdf.camscanner.model;

/**
 * An OCR language: its display name and the short code that is stored.
 */
public class OCRLanguage {

    public final String strLangFull;
    public final String strLangShort;
    public boolean bSelected;

    public OCRLanguage(String strLangFull, String strLangShort) {
        this.strLangFull = strLangFull;
        this.strLangShort = strLangShort;
    }
}
