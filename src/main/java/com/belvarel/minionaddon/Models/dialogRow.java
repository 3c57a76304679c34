package com.belvarel.minionaddon.Models;

/**
 * One resource pack in the pick list: its name and the colour it is shown in.
 */
public class dialogRow {

    private String name;
    /**
     * A colour string for Color.parseColor, such as "#C2185B".
     */
    private String color;

    public dialogRow(String name, String color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
