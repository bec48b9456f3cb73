/*
 * Forwards each ad event from WaterfallAnalytics to Analytics.logAdEvent, which writes it to
 * Logcat and reports it without a Context.
 */
package easy.document.scanner.camera.pdf.camscanner.common.utils;

import com.WaterfallAnalytics;

import java.util.List;

public class AdsAnalytics implements WaterfallAnalytics {

    @Override
    public void sendEvent(String eventName, List<String> paramsNames, List<String> paramsValues) {
        Analytics.logAdEvent(eventName, paramsNames, paramsValues);
    }
}
