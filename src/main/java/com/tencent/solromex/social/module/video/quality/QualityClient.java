package com.tencent.solromex.social.module.video.quality;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The player's quality (definition) keys from lowest to highest, the order the play-line pickers
 * measure "closest" in: 流畅, 标清, 高清, 超清, 蓝光 (see VideoPlayerHelper.QUALITY_LABELS).
 */
public class QualityClient {
    public static final List<String> resolutions = Collections.unmodifiableList(
            Arrays.asList("msd", "sd", "hd", "shd", "fhd"));
}
