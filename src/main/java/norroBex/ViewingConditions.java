/*
 * Holds the precomputed viewing-condition factors of a CAM16-style color appearance model. A
 * static block builds one shared DEFAULT instance from ColorConversions' white point, transform
 * matrix and background luminance. Values flow in one pass. The adapting luminance sets the degree
 * of adaptation and the luminance factor fl. These, with the white point's channel responses, give
 * the per-channel discount factors and the achromatic response of white.
 */
package norroBex;

public final class ViewingConditions {

    public static final ViewingConditions DEFAULT;

    public final float fourthRootLuminance;
    public final float backgroundRatioN;
    public final float achromaticResponse;
    public final float nonlinearity;
    public final float surroundImpact;
    public final float nbb;
    public final float ncb;
    public final float degreeOfAdaptation;
    public final float[] discountedRgb;
    public final float adaptingLuminance;

    static {
        // Precomputes the default conditions from the white point and the background luminance
        final float[] whitePoint = ColorConversions.whitePoint;
        float adaptingLuminance = (float) (ColorConversions.backgroundLuminance() * 63.66197723675813 / 100.0);
        float[][] transMat = ColorConversions.transformMatrix;
        // Each row of transMat dotted with the white point gives white's response in that channel.
        // rY, gY and bY are reused for discounting and for the achromatic response.
        float rY = whitePoint[0] * transMat[0][0] + whitePoint[1] * transMat[0][1] + whitePoint[2] * transMat[0][2];
        float gY = whitePoint[0] * transMat[1][0] + whitePoint[1] * transMat[1][1] + whitePoint[2] * transMat[1][2];
        float bY = whitePoint[0] * transMat[2][0] + whitePoint[1] * transMat[2][1] + whitePoint[2] * transMat[2][2];
        // The condition compares two constants and is always true, so surroundImpact is always
        // 0.69.
        float surroundImpact = 1.0f >= 0.9 ? 0.69f : 0.655f;
        float degreeOfAdaptation = 1.0f * (1.0f - 0.2777778f * (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f));
        // Clamps the degree of adaptation to the range 0 to 1.
        degreeOfAdaptation = (double) degreeOfAdaptation > 1.0 ? 1.0f : ((double) degreeOfAdaptation < 0.0 ? 0.0f : degreeOfAdaptation);
        // Blends full discounting (100/rY) with none (1) by the degree of adaptation: D 0.5 and rY
        // 50 give 0.5·2 + 1 − 0.5 = 1.5.
        float rgbD0 = degreeOfAdaptation * (100.0f / rY) + 1.0f - degreeOfAdaptation;
        float rgbD1 = degreeOfAdaptation * (100.0f / gY) + 1.0f - degreeOfAdaptation;
        float rgbD2 = degreeOfAdaptation * (100.0f / bY) + 1.0f - degreeOfAdaptation;
        float[] discountedRgb = new float[]{rgbD0, rgbD1, rgbD2};
        float la = adaptingLuminance;
        // With k = 1/(5La+1), fl = k⁴·La + 0.1·(1−k⁴)²·∛(5La). La 0 gives k 1 and fl 0.
        float k = 1.0f / (5.0f * la + 1.0f);
        float k2 = k * k;
        float k4 = k2 * k * k;
        float oneMinusK4 = 1.0f - k4;
        float fl = (k4 * la) + (0.1f * oneMinusK4 * oneMinusK4 * (float) Math.cbrt(5.0 * la));
        // n is the background luminance relative to white's Y. nbb = 0.725/n^0.2 serves as both
        // nbb and ncb.
        float n = ColorConversions.backgroundLuminance() / whitePoint[1];
        float z = (float) Math.sqrt(n) + 1.48f;
        float nbb = 0.725f / (float) Math.pow(n, 0.2);
        float[] rgbAFactors = new float[]{
                (float) Math.pow(discountedRgb[0] * fl * rY / 100.0, 0.42),
                (float) Math.pow(discountedRgb[1] * fl * gY / 100.0, 0.42),
                (float) Math.pow(discountedRgb[2] * fl * bY / 100.0, 0.42)};
        // Each adapted response is 400·x/(x+27.13) and rises toward 400 as x grows: x = 27.13
        // gives 200.
        float rAA = 400.0f * rgbAFactors[0] / (rgbAFactors[0] + 27.13f);
        float gAA = 400.0f * rgbAFactors[1] / (rgbAFactors[1] + 27.13f);
        float bAA = 400.0f * rgbAFactors[2] / (rgbAFactors[2] + 27.13f);
        // Weights red, green and blue by 2, 1 and 0.05, then scales the sum by nbb.
        float rgbA = (2.0f * rAA + gAA + 0.05f * bAA) * nbb;
        // fl goes into adaptingLuminance, fl^0.25 into fourthRootLuminance and z into
        // nonlinearity. The stored degreeOfAdaptation is the constant 1.0f; the clamped value
        // feeds only discountedRgb.
        DEFAULT = new ViewingConditions(n, rgbA, nbb, nbb, surroundImpact, 1.0f, discountedRgb, fl, (float) Math.pow(fl, 0.25), z);
    }

    /**
     * Stores each argument as given, with no checks. The discountedRgb array reference is kept,
     * not copied.
     */
    public ViewingConditions(float n, float achromaticResponse, float nbb, float ncb, float surroundImpact, float degreeOfAdaptation,
                              float[] discountedRgb, float adaptingLuminance, float fourthRootLuminance, float nonlinearity) {
        this.backgroundRatioN = n;
        this.achromaticResponse = achromaticResponse;
        this.nbb = nbb;
        this.ncb = ncb;
        this.surroundImpact = surroundImpact;
        this.degreeOfAdaptation = degreeOfAdaptation;
        this.discountedRgb = discountedRgb;
        this.adaptingLuminance = adaptingLuminance;
        this.fourthRootLuminance = fourthRootLuminance;
        this.nonlinearity = nonlinearity;
    }
}
