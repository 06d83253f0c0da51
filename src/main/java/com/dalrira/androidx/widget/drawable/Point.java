/*
 * Mutable x/y pair that pointOnLine fills through setCoordinates.
 */
package com.dalrira.androidx.widget.drawable;

public class Point
{
    public float x;
    public float y;

    public void setCoordinates(float coordX, float coordY)
    {

        x = coordX;
        y = coordY;
    }
}
