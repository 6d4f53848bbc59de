package starlight.ui;

/**
Implemented by items that carry a text label.

*/
public interface LabelledItem
{

    /**
     * Returns the text label this item carries.
     */
    String getLabel();

    void setLabel(String label);

}//LabelledItem
