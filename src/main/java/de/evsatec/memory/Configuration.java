package de.evsatec.memory;

public class Configuration {

    public static final String RATE_MSG = "Like this app?\nRate us 5* now!";
    public static final String RATE_ANSWER_YES = "Yes";
    public static final String RATE_ANSWER_NO = "No";
    public static final String RATE_ANSWER_LATER = "Remind me later";
    public static final String RATE_TITLE = "Rate *****";
    /**
     * The launch count at which Rate shows the rating prompt.
     */
    public static final int RATE_POPUP_AFTER_X_TIMES_LAUNCHED = 10;
    public static final int SPLASH_DURATION = 2200; // in milliseconds

}
