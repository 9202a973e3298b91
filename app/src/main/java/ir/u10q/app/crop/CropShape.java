/*
 * Single value, given to CropFragment.newInstance and kept in a field.
 */
package ir.u10q.app.crop;

/** The shape the picture is cut to. */
public enum CropShape {
    CIRCULAR
}
