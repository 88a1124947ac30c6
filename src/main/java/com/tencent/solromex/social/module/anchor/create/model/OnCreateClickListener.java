package com.tencent.solromex.social.module.anchor.create.model;

/**
 * Click on a game of the create-room grid: what to create and for which game id.
 */
public interface OnCreateClickListener {
    void onClick(CreateType type, int id);
}
