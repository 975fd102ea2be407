/*
 * Text, price and a property string of a post, filled from JSON.
 */
package com.alvonor.main.Model.response;

public class PostContent {

    private String text;
    private float price;
    private String property;

    public String getText() {
        return text;
    }

    public float getPrice() {
        return price;
    }

    public String getProperty() {
        return property;
    }
}
