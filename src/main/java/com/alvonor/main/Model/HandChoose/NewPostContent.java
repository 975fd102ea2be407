/*
 * Text and price of a trade post, filled from JSON with no setters.
 */
package com.alvonor.main.Model.HandChoose;

public class NewPostContent {

    private String text;
    private float price;

    public String getText() {
        return text;
    }

    public float getPrice() {
        return price;
    }
}
