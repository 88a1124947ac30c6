// Stand-in for jp.wasabeef.glide.transformations.SupportRSBlurTransformation of older
// glide-transformations releases; the served 4.3.0 lacks it. Same blur as the served
// BlurTransformation it extends (radius, down-sampling).
package jp.wasabeef.glide.transformations;

public class SupportRSBlurTransformation extends BlurTransformation {

    public SupportRSBlurTransformation(int radius, int sampling) {
        super(radius, sampling);
    }
}
