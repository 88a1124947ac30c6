/*
 * Marker class whose Index annotation lists two extension classes by name so Glide's annotation
 * processor can find them.
 */
package com.bumptech.glide.annotation.compiler;

@Index(
    extensions = {
        "com.tencent.solromex.glide.CdnExtentionModule",
        "com.tencent.solromex.glide.BlurExtentionModule"
    }
)
public class GlideIndexer_GlideExtension_com_tencent_solromex_glide_CdnExtentionModule_com_tencent_solromex_glide_BlurExtentionModule {
}
