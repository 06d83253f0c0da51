/*
 * Geometry helpers that fit a straight line through two points and return a Point on that line, a
 * fraction of the horizontal span away from the first point.
 */
package com.dalrira.androidx.widget.drawable;

public class LineUtils
{
    public static class Line
    {
        public float slope;
        public float intercept;
    }

    /**
     * The slope is rise over run, and the intercept is solved from the second point, so y = slope
     * * x + intercept.
     */
    public static Line fitLine(float coordX1, float coordY1, float coordX2, float coordY2)
    {
        Line ref = new Line();
        ref.slope = (coordY2 - coordY1) / (coordX2 - coordX1);
        ref.intercept = coordY2 - coordX2 * ref.slope;
        return ref;
    }

    /**
     * Moves from the first x by fraction times the absolute x span, to the right when reverse is
     * true and to the left otherwise, then reads y off the fitted line. Example: (0,0) to (10,5)
     * with fraction 0.5 gives (5, 2.5) reversed and (-5, -2.5) not reversed.
     */
    public static Point pointOnLine(float coordX1, float coordY1, float coordX2, float coordY2, float fraction, boolean reverse)
    {
        Point ref = new Point();
        float computedY;
        float computedX;

        Line line = fitLine(coordX1, coordY1, coordX2, coordY2);

        float totalDifferenceOnX = Math.abs(coordX2 - coordX1);
        if (reverse) {
            computedX = coordX1 + totalDifferenceOnX * fraction;
        } else {
            computedX = coordX1 - totalDifferenceOnX * fraction;
        }
        computedY = line.slope * computedX + line.intercept;
        ref.setCoordinates(computedX, computedY);
        return ref;
    }
}
