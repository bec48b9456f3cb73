/*
 * Saves a string to a new timestamped text file under external storage and returns its path, and
 * reads a text file back into one string. Write and read failures are logged to Crashlytics:
 * saving then returns null, and reading returns an empty string.
 */
package easy.document.scanner.camera.pdf.camscanner.common.utils;

import android.os.Environment;

import com.crashlytics.android.Crashlytics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class Util {
    private static final String strEXTTXT = ".txt";
    private static final String strTimePattern = "yyyyMMdd_HHmmss";
    private static final String strRootName = "TapScanner";
    private static final String strTypeTXT = "TXT";
    private static final String strUnderline = "_";

    public static boolean isFileExists(String filePath){
        File file = new File(filePath);
        return file.exists();
    }

    public static String saveText(String text){
        // The folder is the external storage root, then TapScanner, then TXT; mkdirs also creates
        // any missing parent folders.
        File textFilesDir = new File(
                Environment.getExternalStorageDirectory().getPath()
                        + File.separator + strRootName + File.separator
                        + strTypeTXT);

        if (!textFilesDir.exists()) textFilesDir.mkdirs();

        Random random = new Random();
        // nextInt(80) yields 0 to 79, so the suffix is 65 to 144.
        int suffix = random.nextInt(80) + 65;

        SimpleDateFormat formatter = new SimpleDateFormat(strTimePattern);
        String txtFileName = formatter.format(new Date()) + strUnderline + suffix + strEXTTXT;
        // The file is named like TapScanner<yyyyMMdd_HHmmss>_65.txt inside the TXT folder. A save
        // in the same second that draws the same suffix truncates and replaces the earlier file.
        String pathTXT = textFilesDir.toString() + File.separator + strRootName + txtFileName;

        // Try-with-resources closes the writer and the stream; the text is encoded with the
        // platform default charset.
        try (FileOutputStream fOut =new FileOutputStream(pathTXT);
            OutputStreamWriter out =new OutputStreamWriter(fOut)) {

            out.write(text);
        } catch (IOException e) {
            Crashlytics.logException(e);
            // No path when writing failed.
            return null;
        }

        return pathTXT;
    }


    public static String readText(String pathTXT){
        String ret="";
        try {
            FileInputStream inputStream = new FileInputStream(pathTXT);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String receiveString = "";
            StringBuilder stringBuilder = new StringBuilder();

            // readLine strips each line ending, then a newline is appended after every line, the
            // last included, so "a\r\nb" comes back as "a\nb\n".
            while ((receiveString = bufferedReader.readLine()) != null) {
                stringBuilder.append(receiveString).append("\n");
            }

            inputStream.close();
            // The result is assigned only after the whole file has been read, so an error partway
            // through returns an empty string rather than partial text.
            ret = stringBuilder.toString();

        } catch (FileNotFoundException e) {
            Crashlytics.logException(e);
        } catch (IOException e) {
            Crashlytics.logException(e);
        }

        return ret;
    }
}
