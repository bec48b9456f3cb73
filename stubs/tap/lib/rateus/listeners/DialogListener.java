// Stand-in for the tap rate-us library (not served): what the rate-us dialog reports.
package tap.lib.rateus.listeners;

public interface DialogListener {
    /** rating is the index of the star pressed, 0 for the first. */
    void onRatingClicked(int rating);

    void onGooglePlayClicked();

    void onFeedback(String feedback);

    void onCancelled();
}
