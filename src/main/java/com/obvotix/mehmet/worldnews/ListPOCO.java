package com.obvotix.mehmet.worldnews;

/**
 * Model class containing RSS Entry information such as Title, Link,
 * Published Date and Description
 */
public class ListPOCO {
    /**
     * Fields are public and are read directly by BlogArrayAdapter and RssList.
     */
    public String Title;
    public String EntryLink;
    public String Spot;
    public String Date;
    public String URL;
}
