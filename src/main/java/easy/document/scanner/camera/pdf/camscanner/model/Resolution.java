package easy.document.scanner.camera.pdf.camscanner.model;

/**
 * Scan sizes in the order of the size slider's steps (30, 50, 70 and 100%); FULL is premium.
 */
public enum Resolution {
    LOW, MEDIUM, HIGH, FULL;

    public static Resolution get(int pos) {
        return values()[pos];
    }

    public int pos() {
        return ordinal();
    }

    /**
     * The share of a picture's width and height that a page keeps at this size.
     */
    public int percent() {
        return new int[]{30, 50, 70, 100}[ordinal()];
    }
}
