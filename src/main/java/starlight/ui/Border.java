package starlight.ui;

/**
A simple enum for defining a border style.

*/
public class Border
{
    /**
     * Each style is a distinct instance compared by identity; the private constructor allows no
     * others.
     */
    public static Border NONE = new Border();

    public static Border EMBOSSED = new Border();

    public static Border RAISED = new Border();

//------------------------------------------------------------------------------------------

    private Border()
    {

    }

}//Border
