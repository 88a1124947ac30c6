/*
 * Holds post-processing settings: a filter type, a strength and a colour-blind mode string. Each
 * filter type carries a fixed integer code, and toFilterType turns a code back into a type.
 * getFilterCode goes the other way and reads the stored type's code. A new instance starts with no
 * filter, zero strength and a colour-blind mode that is already set.
 */
package com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor;

public class TVKPostProcessorParameters {
    
    /**
     * Codes run from 0 to 27 with no gaps, plus INIT at -1; toFilterType depends on these codes,
     * so it must be changed whenever a constant is added or renumbered.
     */
    public static enum FilterType {
        INIT(-1),
        NONE(0),
        GRAYSCALE(1),
        SOBEL_EDGE_DETECTION(2),
        WHITE_BALANCE(3),
        HAZE(4),
        SHARPENESS(5),
        CONTRAST(6),
        SATURATION(7),
        PIXELATION(8),
        INVERT(9),
        LOOKUP_AMATORKA(10),
        BLEND_TWO_TEXTURE(11),
        COLOR_BLINDNESS(12),
        DALTONIZE(13),
        DCPDEHAZE(14),
        ADDBLEND(15),
        MIXCANVAS(16),
        SINGLECANVAS(17),
        PBORECORDER(18),
        BEAUTIFY(19),
        DICHROMAT_LUT(20),
        NATIVE_DALTONIZER(21),
        BEAUTIFY_2(22),
        BEAUTIFY_3(23),
        BEAUTIFY_4(24),
        BEAUTIFY_5(25),
        BEAUTIFY_6(26),
        beautify_7(27);
        
        private final int code;

        private FilterType(int code) {
            this.code = code;
        }
        
        public int getCode() {
            return code;
        }
    }
    
    /**
     * Maps each code from 0 to 27 to the constant that has that code, for example 5 to SHARPENESS
     * and 27 to beautify_7. Any other value, including -1, 28 and negative numbers, falls to the
     * default and gives NONE, so this method never returns INIT. Callers therefore cannot tell an
     * unknown code from an explicit 0.
     */
    public static FilterType toFilterType(int type) {
        FilterType filter_type = FilterType.NONE;
        switch (type) {
        case 0:
            filter_type = FilterType.NONE;
            break;
        case 1:
            filter_type = FilterType.GRAYSCALE;
            break;
        case 2:
            filter_type = FilterType.SOBEL_EDGE_DETECTION;
            break;
        case 3:
            filter_type = FilterType.WHITE_BALANCE;
            break;
        case 4:
            filter_type = FilterType.HAZE;
            break;
        case 5:
            filter_type = FilterType.SHARPENESS;
            break;
        case 6:
            filter_type = FilterType.CONTRAST;
            break;
        case 7:
            filter_type = FilterType.SATURATION;
            break;
        case 8:
            filter_type = FilterType.PIXELATION;
            break;
        case 9:
            filter_type = FilterType.INVERT;
            break;
        case 10:
            filter_type = FilterType.LOOKUP_AMATORKA;
            break;
        case 11:
            filter_type = FilterType.BLEND_TWO_TEXTURE;
            break;
        case 12:
            filter_type = FilterType.COLOR_BLINDNESS;
            break;
        case 13:
            filter_type = FilterType.DALTONIZE;
            break;
        case 14:
            filter_type = FilterType.DCPDEHAZE;
            break;
        case 15:
            filter_type = FilterType.ADDBLEND;
            break;
        case 16:
            filter_type = FilterType.MIXCANVAS;
            break;
        case 17:
            filter_type = FilterType.SINGLECANVAS;
            break;
        case 18:
            filter_type = FilterType.PBORECORDER;
            break;
        case 19:
            filter_type = FilterType.BEAUTIFY;
            break;
        case 20:
            filter_type = FilterType.DICHROMAT_LUT;
            break;
        case 21:
            filter_type = FilterType.NATIVE_DALTONIZER;
            break;
        case 22:
            filter_type = FilterType.BEAUTIFY_2;
            break;
        case 23:
            filter_type = FilterType.BEAUTIFY_3;
            break;
        case 24:
            filter_type = FilterType.BEAUTIFY_4;
            break;
        case 25:
            filter_type = FilterType.BEAUTIFY_5;
            break;
        case 26:
            filter_type = FilterType.BEAUTIFY_6;
            break;
        case 27:
            filter_type = FilterType.beautify_7;
            break;
        default:
            filter_type = FilterType.NONE;
            break;
        }

        return filter_type;
    }
    
    /**
     * Never null after construction unless setFilterType is passed null, in which case
     * getFilterCode will throw.
     */
    private FilterType filterType;
    
    private float strength;
    
    private String colorBlindMode;
    
    /**
     * A new instance reports filter code 0 until setFilterType is called.
     */
    public TVKPostProcessorParameters() {
        filterType = FilterType.NONE;
        strength = 0.0f;
        colorBlindMode = "PROTANOPIA";
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }
    
    /**
     * Reads the code of the current type, for example 0 for NONE and 19 for BEAUTIFY.
     */
    public int getFilterCode() {
        return filterType.getCode();
    }
    
    /**
     * Stored as given with no check against any known set of modes.
     */
    public void setColorBlindMode(String colorBlindMode) {
        this.colorBlindMode = colorBlindMode;
    }
    
    public String getColorBlindMode() {
        return this.colorBlindMode;
    }
}
