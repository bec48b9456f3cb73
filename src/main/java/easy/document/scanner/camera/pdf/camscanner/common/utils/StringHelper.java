/*
 * Unlike TextUtils.isEmpty, white space alone also counts as empty.
 */
package easy.document.scanner.camera.pdf.camscanner.common.utils;

public class StringHelper {

    /**
     * True for null and for text that is only white space.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
