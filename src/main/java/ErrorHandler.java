// interface to help determine how to deal with errors
public interface ErrorHandler {

    /*
      Display the string parameter
    */
    void display(String text);
}
