/*
 * Names the four page animations PagerTransformer can apply.
 */
package melmetix.pagetransformer;

public enum TransformType {
    FLOW,
    DEPTH,
    ZOOM,
    SLIDE_OVER
}
