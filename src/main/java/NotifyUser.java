/**
 * Static sink for user messages. setErrorHandler must be called before error or info, since both
 * dereference the handler directly.
 */
public class NotifyUser {
    
    /**
      * Handler used to display errors and other information to
      * the user.
      */
    protected static ErrorHandler errHandler = null;

    /* set the handler that displays the messages */
    public static void setErrorHandler(ErrorHandler eh) {
        errHandler = eh;
    }

    public static void error(String s) {
        // Error messages are prefixed with "ERROR: "; info messages are passed through unchanged.
        errHandler.display("ERROR: "+s);
    }
    public static void info(String s) {
        errHandler.display(s);
    }

}
