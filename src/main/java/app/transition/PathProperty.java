package app.transition;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.util.Property;

/**
 * A Property wrapper around a <code>Property<T, PointF></code> object.
 * Path-based animation will be done by modifying this object's values.
 */
public class PathProperty<T> extends Property<T, Float> {

    /**
     * An instance of the multi-dimensional Property that this object is wrapping. That is,
     * our single float value that we set() is used to calculate the position along the path
     * specified in this object, which is then used to calculate the new PointF value
     * passed to that other object via the property field.
     */
    public final Property<T, PointF> property;

    /**
     * The PathMeasure used to calculate the position on the path given the float value
     * that we set().
     */
    public final PathMeasure pathMeasure;

    public final float pathLength;

    /**
     * These values hold the point values at the path length dictated by the float value that
     * we set().
     */
    public final float[] pointBuffer = new float[2];

    public final PointF tempPoint = new PointF();

    /**
     * Fraction of the path length that was last set.
     */
    public float fraction;

    public PathProperty(Property<T, PointF> property, Path path) {
        super(Float.class, property.getName());
        this.property = property;
        pathMeasure = new PathMeasure(path, false);
        pathLength = pathMeasure.getLength();
    }

    @Override
    public Float get(T object) {
        return fraction;
    }

    @Override
    public void set(T target, Float value) {
        fraction = value;
        // This property is intended to be used with values ranging from 0 to 1.
        pathMeasure.getPosTan(pathLength * value, pointBuffer, null);
        tempPoint.x = pointBuffer[0];
        tempPoint.y = pointBuffer[1];
        property.set(target, tempPoint);
    }
}
