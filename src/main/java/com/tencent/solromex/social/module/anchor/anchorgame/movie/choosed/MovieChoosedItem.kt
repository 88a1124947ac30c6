/*
 * Pairs an untyped movie payload with its position in the list.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.choosed

data class MovieChoosedItem(val data: Any, // BattleMovie.MovieInfo 指代
                            val position: Int )
