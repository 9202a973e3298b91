/*
 * One mutable field, shared by reference with the host activity.
 */
package ir.u10q.app.crop;

/** Settings of the crop screen; the picture is cut to a square of this size. */
public class CropOptions {
    public int outputSize = 500;
}
