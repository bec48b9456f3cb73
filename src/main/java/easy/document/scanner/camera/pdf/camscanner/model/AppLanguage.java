/*
 * One row of a language list: a title plus a selection flag that can change.
 */
package easy.document.scanner.camera.pdf.camscanner.model;

/**
 * A language the app can be shown in, and whether it is the chosen one.
 */
public class AppLanguage {

    public final String strTitle;
    public boolean bSelected;

    public AppLanguage(String strTitle, boolean bSelected) {
        this.strTitle = strTitle;
        this.bSelected = bSelected;
    }
}
