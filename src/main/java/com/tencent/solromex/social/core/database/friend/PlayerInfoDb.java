/*
 * Value object for one player in a match, serializable so that lists of it can be stored as bytes.
 * equals compares all four fields and hashCode matches it.
 */
package com.tencent.solromex.social.core.database.friend;

import com.tencent.solromex.social.core.io.serialization.Serializable;

public class PlayerInfoDb extends Serializable implements java.io.Serializable{

	// The value the class had before hashCode was added, so lists stored earlier still read back.
	private static final long serialVersionUID = -4513236205559906733L;

	public long uid;
	public int hero_id;
	public int is_mvp;
	public float score;
	
	public PlayerInfoDb(long uid, int hero_id, int is_mvp, float score) {
		super();
		this.uid = uid;
		this.hero_id = hero_id;
		this.is_mvp = is_mvp;
		this.score = score;
	}
	
	public PlayerInfoDb() {
    }
	
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof PlayerInfoDb)) {
			return false;
		}
		
		return this.uid == ((PlayerInfoDb) o).uid 
				&& this.hero_id == ((PlayerInfoDb) o).hero_id
				 && this.is_mvp == ((PlayerInfoDb) o).is_mvp
				  && this.score == ((PlayerInfoDb) o).score;
	}
	
	@Override
	public int hashCode() {
		// Folds the 64-bit uid into 32 bits by XOR-ing its high and low halves; for uid = (1L <<
		// 32) + 5 this gives 1 ^ 5 = 4.
		int h = (int) (uid ^ (uid >>> 32));
		h = 31 * h + hero_id;
		h = 31 * h + is_mvp;
		// 0.0f and -0.0f have different float bits but are equal under ==, which equals uses, so
		// both are hashed as 0 to keep the two methods consistent.
		h = 31 * h + (score == 0.0f ? 0 : Float.floatToIntBits(score));
		return h;
	}
};
