/*
 * Event pairing a uid with a UserRelationView.State value, both stored as the constructor receives
 * them.
 */
package com.tencent.solromex.social.core.event.friend;

import com.tencent.solromex.social.core.widget.UserRelationView;

public class UserRelationStateEvent {

    public long uid;
    public UserRelationView.State state;

    public UserRelationStateEvent(long uid, UserRelationView.State state) {
        this.uid = uid;
        this.state =state;
    }
}
